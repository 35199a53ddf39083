/*
 * ORMLite play record keyed by videoId, with the whole VideoItemBean stored as serialized bytes.
 */
package com.dalsaria.haqu.provider.db.model;

import com.dalsaria.haqu.provider.net.http.model.VideoItemBean;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 播放记录：以视频 id 为主键，同一视频只存一条
 */
@DatabaseTable(tableName = "PlayRecordBean")
public class PlayRecordBean {

    @DatabaseField(id = true)
    public String videoId;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public VideoItemBean videoItem;

    public PlayRecordBean() {
    }

    /**
     * Takes the key from videoItem.id so the key and the stored item agree; a null videoItem
     * throws NullPointerException.
     */
    public PlayRecordBean(VideoItemBean videoItem) {
        this.videoId = videoItem.id;
        this.videoItem = videoItem;
    }
}
