/*
 * Loads one page of a category and turns it into rows for a list adapter, and loads followed
 * videos for a tag. loadClassifications sends id and page, and ClassificationMapper calls back
 * into mapClassifications, which builds the rows in buildAdapterData. loadFollowedVideos parses a
 * RandomLookBean and RandomLookExtractor returns its follow list.
 */
package com.dalsaria.haqu.provider.feed;

import io.reactivex.Observable;

import com.dalsaria.haqu.base.rx.scheduler.SchedulerProvider;
import com.dalsaria.haqu.provider.base.BaseProvider;
import com.dalsaria.haqu.provider.net.parser.HaQuTvBaseBeanParser;
import com.dalsaria.haqu.provider.net.http.HttpRequestBuilder;
import com.dalsaria.haqu.provider.net.http.model.ClassificationAdapterData;
import com.dalsaria.haqu.provider.net.http.model.ClassificationBean;
import com.dalsaria.haqu.provider.net.http.model.RandomLookBean;
import com.dalsaria.haqu.provider.net.http.model.VideoItemBean;

import java.util.ArrayList;
import java.util.List;

public class ClassificationRepository extends BaseProvider {

    /**
     * isRandom decides whether the first row of the full video grid starts with a random-look
     * placeholder item.
     */
    public Observable<List<ClassificationAdapterData>> loadClassifications(String tagId, int page, boolean isRandom) {
        return HttpRequestBuilder
                .forUrl("http://api.example/v3/hqtv/cate")
                .withFlags().enableEncrypt().withTag(this)
                .addParam("id", tagId)
                .addParam("page", String.valueOf(page))
                .withParser(new HaQuTvBaseBeanParser(ClassificationBean.class))
                .execute(ClassificationBean.class)
                .compose(SchedulerProvider.network())
                .compose(mapBean(ClassificationMapper.of(this, isRandom)));
    }

    /**
     * Package-private entry point for ClassificationMapper.
     */
    List<ClassificationAdapterData> mapClassifications(boolean isRandom, ClassificationBean classificationBean) {
        return classificationBean != null
                ? buildAdapterData(classificationBean, isRandom)
                : null;
    }

    public Observable<List<VideoItemBean>> loadFollowedVideos(String tagId) {
        return HttpRequestBuilder
                .forUrl("http://api.example/v3/hqtv/follow")
                .withFlags().enableEncrypt().withTag(this)
                .addParam("id", tagId)
                .withParser(new HaQuTvBaseBeanParser(RandomLookBean.class))
                .execute(RandomLookBean.class)
                .compose(SchedulerProvider.network())
                .compose(mapBean(RandomLookExtractor.instance()));
    }

    /**
     * Rows come out in this order: a "最新" row of type 4 if news is non-empty, a "最热" row of type 5
     * if hot is non-empty, then the items split into rows of up to four. Example with isRandom
     * true and items v0..v6: after v2 the first row holds three items, so a placeholder is put at
     * its front, giving [placeholder, v0, v1, v2], titled "全部" with type 3. The second row is [v3,
     * v4, v5, v6]. The last row also receives the whole items list.
     */
    private List<ClassificationAdapterData> buildAdapterData(ClassificationBean classificationBean, boolean isRandom) {
        if (classificationBean == null) {
            return null;
        }
        List<ClassificationAdapterData> classificationAdapterDataList = new ArrayList<>();
        List<VideoItemBean> allVideoList = null;
        ClassificationAdapterData adapterData;
        //最新
        if (classificationBean.getNews() != null && classificationBean.getNews().size() > 0) {
            adapterData = new ClassificationAdapterData();
            adapterData.setTitle("最新");
            adapterData.setType(4);
            adapterData.setNewsList(classificationBean.getNews());
            classificationAdapterDataList.add(adapterData);
        }
        //最热
        if (classificationBean.getHot() != null && classificationBean.getHot().size() != 0) {
            adapterData = new ClassificationAdapterData();
            adapterData.setTitle("最热");
            adapterData.setType(5);
            adapterData.setHotList(classificationBean.getHot());
            classificationAdapterDataList.add(adapterData);
        }
        //全部数据，每行四个
        if (classificationBean.getItems() != null && classificationBean.getItems().size() > 0) {
            List<VideoItemBean> videoItemBeans = classificationBean.getItems();
            for (int i = 0; i < videoItemBeans.size(); i++) {
                // A fresh row starts before the first item and after each row that reached four; a
                // row emitted short at the end is never reused.
                if (allVideoList == null || allVideoList.size() == 4) {
                    allVideoList = new ArrayList<>();
                }
                allVideoList.add(videoItemBeans.get(i));
                if (allVideoList.size() == 3) {
                    // The placeholder is inserted at index 0, so the size jumps from 3 to 4 and
                    // the row closes on this same pass.
                    if (isRandom) {
                        VideoItemBean videoItemBean = new VideoItemBean();
                        videoItemBean.setRandomLook(true);
                        allVideoList.add(0, videoItemBean);
                    }
                }
                // Closes a row when it is full or when the last item is reached, so a final
                // partial row is still added.
                if (allVideoList.size() == 4 || i == videoItemBeans.size() - 1) {
                    adapterData = new ClassificationAdapterData();
                    // Only a row closed within the first four items can get the "全部" title and
                    // type 3. Clearing isRandom afterwards stops any later row from getting a
                    // placeholder or the title. With isRandom false, no row of the grid gets a
                    // title or type.
                    if (i <= 3) {
                        if (isRandom) {
                            adapterData.setTitle("全部");
                            adapterData.setType(3);
                            isRandom = false;
                        }
                    }
                    adapterData.setAllVideoList(allVideoList);
                    classificationAdapterDataList.add(adapterData);
                }
                // Attaches the full items list to whichever row was added last, and that is always
                // a grid row here because the final index always closes a row.
                if (i == videoItemBeans.size() - 1) {
                    classificationAdapterDataList.get(classificationAdapterDataList.size() - 1)
                            .setTotalVideoList(classificationBean.getItems());
                }
            }
        }
        return classificationAdapterDataList;
    }
}
