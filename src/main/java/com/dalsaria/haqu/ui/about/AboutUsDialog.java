/*
 * Builds the about dialog's whole view tree in code and shows it as a fixed-size, themed dialog.
 * Builder holds the context and the version label. build() first calls createContentLayout, which
 * also stores the check-update button in a field. It then creates the dialog, adds the content at
 * a scaled size and, when a DialogInterface listener is present, wires that button through
 * AboutUsClickListener back to onConfirmClick. The built dialog is kept in a static field shared
 * by all builders, and onConfirmClick reads that field when it forwards the click.
 */
package com.dalsaria.haqu.ui.about;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.utils.screen.LayoutUtils;
import com.dalsaria.haqu.utils.screen.ScaleUtils;

/**
 * 关于我们Dialog
 */
public class AboutUsDialog extends Dialog {

    /**
     * Set by each build() call and read by onConfirmClick, so with several builders a click
     * reports whichever dialog was built most recently.
     */
    private static AboutUsDialog instance;

    /**
     * Private so that dialogs are only made through Builder.build(), which supplies the
     * AboutUsDialog theme.
     */
    private AboutUsDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }


    public static class Builder {
        private Context context;
        private String versionName;
        private DialogInterface.OnClickListener clickListener;
        /**
         * Assigned inside createContentLayout, so it is null until build() runs; build() relies on
         * that order before it attaches the click listener.
         */
        private Button checkUpdateButton;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder self() {
            return this;
        }

        /**
         * Must be called before build(): the value is concatenated into the version label once,
         * during createContentLayout, and an unset value appears there as the text null.
         */
        public Builder setVersionName(String val) {
            versionName = val;
            return this;
        }

        /**
         * The content layout is created first because it assigns checkUpdateButton, which the
         * listener step dereferences; each call builds a new view tree and a new dialog and
         * replaces the shared instance.
         */
        public AboutUsDialog build() {
            RelativeLayout contentLayout = createContentLayout(context);
            instance = new AboutUsDialog(context, R.style.AboutUsDialog);
            // The content is sized at 890 by 836 design units converted by ScaleUtils; these
            // params replace the MATCH_PARENT params the root was given inside
            // createContentLayout.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ScaleUtils.scaleWidth(890), ScaleUtils.scaleHeight(836));
            instance.addContentView(contentLayout, params);
            // AboutUsClickListener is attached only when a listener is present, and it is the path
            // from the button to onConfirmClick.
            if (clickListener != null) {
                checkUpdateButton.setOnClickListener(AboutUsClickListener.create(this));
            }
            return instance;
        }

        /**
         * Forwards the click as a positive-button event on the shared dialog instance; the clicked
         * view itself is not passed on.
         */
        void onConfirmClick(View view) {
            clickListener.onClick(instance, DialogInterface.BUTTON_POSITIVE);
        }

        /**
         * 创建对话框内容布局
         */
        private RelativeLayout createContentLayout(Context context) {
            // Blocks are stacked in the root from top to bottom: logos, description, contact,
            // divider and version row, each held by a BELOW rule on the ID of the block above, so
            // those setId calls must stay in step with the rules.
            RelativeLayout rootLayout = new RelativeLayout(context);
            rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            ));
            rootLayout.setBackgroundResource(R.mipmap.bg_about_us_dialog);
            // 短Logo
            ImageView shortLogo = new ImageView(context);
            shortLogo.setBackgroundResource(R.mipmap.icon_short_logo);
            // This ID anchors both the main logo's RIGHT_OF rule and the description block's BELOW
            // rule, so the short logo is the reference point for the top of the layout.
            shortLogo.setId(R.id.about_us_iv_top_left);
            rootLayout.addView(shortLogo);
            LayoutUtils.setLayoutParams(shortLogo, 279, 20, 0, 0, 60, 60);
            // Logo
            ImageView dbLogo = new ImageView(context);
            dbLogo.setBackgroundResource(R.mipmap.icon_logo_dalsaria);
            rootLayout.addView(dbLogo);
            // RIGHT_OF resolves only against a sibling in the same RelativeLayout, which is why
            // the short logo was added to rootLayout with its ID set.
            LayoutUtils.setRelativeLayoutParams(R.id.about_us_iv_top_left, dbLogo, 20, 30, 0,
                    0, 252, 40, new int[]{RelativeLayout.RIGHT_OF});

            RelativeLayout layout = new RelativeLayout(context);
            // The contact block's BELOW rule points here, so this container's WRAP_CONTENT height,
            // driven by its two texts, pushes everything beneath it down.
            layout.setId(R.id.about_us_rl_content);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            layoutParams.addRule(RelativeLayout.BELOW, R.id.about_us_iv_top_left);
            // Scaled gaps of 30 above, from the logo row, and 20 below, before the contact block.
            layoutParams.setMargins(0, ScaleUtils.scaleHeight(30), 0, ScaleUtils.scaleHeight(20));
            layout.setLayoutParams(layoutParams);
            rootLayout.addView(layout);
            // 说明标题
            TextView descTitle = new TextView(context);
            descTitle.setText("关于星河短视频：");
            // Synthetic bold is applied on the paint instead of a bold typeface.
            descTitle.getPaint().setFakeBoldText(true);
            descTitle.setTextSize(ScaleUtils.scaleTextSize(30));
            descTitle.setTextColor(Color.WHITE);
            // The description text below uses this ID for its BELOW rule.
            descTitle.setId(R.id.about_us_tv_haqu_title);
            RelativeLayout.LayoutParams descTitleLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            descTitleLayoutParams.setMargins(ScaleUtils.scaleWidth(50), 0,
                    0, ScaleUtils.scaleHeight(16));
            descTitle.setLayoutParams(descTitleLayoutParams);
            layout.addView(descTitle);
            // 说明文字
            TextView descText = new TextView(context);
            // The span below covers indices 0 to 2 exclusive, so if the opening of this string
            // changes, the span end must still match the number of placeholder characters.
            SpannableStringBuilder ssb = new SpannableStringBuilder("缩进星河短视频是一款专注于短视频的TV平台，涵盖电影、电视剧、美食、健身、科技、游戏、旅游、生活客厅等高清海量短视频，通过人工智能推荐，让你发现喜欢的人和喜欢的视频，用简单的小视频，给你新鲜好看！");
            // 前两个字设为透明，用作首行缩进
            ssb.setSpan(new ForegroundColorSpan(Color.TRANSPARENT),
                    0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            descText.setText(ssb);
            descText.setTextSize(ScaleUtils.scaleTextSize(30));
            descText.setTextColor(0xFFCCCCCC);
            // Adds a scaled 6 of extra space between lines, while the multiplier of 1 keeps the
            // font's normal line height.
            descText.setLineSpacing(ScaleUtils.scaleHeight(6), 1f);
            RelativeLayout.LayoutParams descTextLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Equal left and right insets of 50 scaled units keep the full-width text off both
            // edges; the title above only needs the left one.
            descTextLayoutParams.setMargins(ScaleUtils.scaleWidth(50), 0,
                    ScaleUtils.scaleWidth(50), 0);
            descTextLayoutParams.addRule(RelativeLayout.BELOW, R.id.about_us_tv_haqu_title);
            descText.setLayoutParams(descTextLayoutParams);
            layout.addView(descText);

            // 联系我们
            RelativeLayout rl = new RelativeLayout(context);
            rl.setId(R.id.about_us_rl_contact);
            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            // Placed below the description container, a sibling in rootLayout; this block's own ID
            // is used in turn by the divider's BELOW rule.
            rlParams.addRule(RelativeLayout.BELOW, R.id.about_us_rl_content);
            rlParams.setMargins(0, 0, 0, ScaleUtils.scaleHeight(20));
            rl.setLayoutParams(rlParams);
            rootLayout.addView(rl);
            // 联系我们标题
            TextView contactTitle = new TextView(context);
            contactTitle.setId(R.id.about_us_tv_haqu_contact);
            contactTitle.setText("联系我们：");
            contactTitle.getPaint().setFakeBoldText(true);
            contactTitle.setTextSize(ScaleUtils.scaleTextSize(30));
            contactTitle.setTextColor(Color.WHITE);
            contactTitle.setId(R.id.about_us_tv_haqu_contact);
            RelativeLayout.LayoutParams contactTitleLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            contactTitleLayoutParams.setMargins(ScaleUtils.scaleWidth(50), 0,
                    0, ScaleUtils.scaleHeight(20));
            contactTitle.setLayoutParams(contactTitleLayoutParams);
            rl.addView(contactTitle);
            // 联系我们 QQ
            ImageView qq = new ImageView(context);
            qq.setId(R.id.about_us_iv_qq);
            qq.setImageResource(R.mipmap.icon_contact_qq);
            // Both contact images are 230 by 230; this one sits 154 from the left edge and the
            // other sits 154 from the right, so the pair is symmetric within the contact block.
            RelativeLayout.LayoutParams qqLayoutParams = new RelativeLayout.LayoutParams(
                    ScaleUtils.scaleWidth(230), ScaleUtils.scaleHeight(230));
            qqLayoutParams.setMargins(ScaleUtils.scaleWidth(154), 0, 0, ScaleUtils.scaleHeight(14));
            qqLayoutParams.addRule(RelativeLayout.BELOW, R.id.about_us_tv_haqu_contact);
            qq.setLayoutParams(qqLayoutParams);
            rl.addView(qq);
            // 联系我们 微信
            ImageView wx = new ImageView(context);
            wx.setId(R.id.about_us_iv_wx);
            wx.setImageResource(R.mipmap.icon_contact_weixin);
            RelativeLayout.LayoutParams wxLayoutParams = new RelativeLayout.LayoutParams(
                    ScaleUtils.scaleWidth(230), ScaleUtils.scaleHeight(230));
            wxLayoutParams.setMargins(0, 0, ScaleUtils.scaleWidth(154), ScaleUtils.scaleHeight(14));
            wxLayoutParams.addRule(RelativeLayout.BELOW, R.id.about_us_tv_haqu_contact);
            // ALIGN_PARENT_RIGHT together with the right margin puts this image on the right side;
            // without the rule it would sit at the left edge, over the other image.
            wxLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            wx.setLayoutParams(wxLayoutParams);
            rl.addView(wx);
            // qq文字
            TextView qqDesc = new TextView(context);
            qqDesc.setText("QQ群");
            qqDesc.setTextColor(0xFFCCCCCC);
            qqDesc.setTextSize(ScaleUtils.scaleTextSize(30));
            qqDesc.setGravity(Gravity.CENTER);
            // The width matches the 230 image width and the left margin matches the image's, so
            // CENTER gravity places the label directly under its image.
            RelativeLayout.LayoutParams qqDescLayoutParams = new RelativeLayout.LayoutParams(
                    ScaleUtils.scaleWidth(230), RelativeLayout.LayoutParams.WRAP_CONTENT);
            qqDescLayoutParams.setMargins(ScaleUtils.scaleWidth(154), 0, 0, 0);
            qqDescLayoutParams.addRule(RelativeLayout.BELOW, R.id.about_us_iv_qq);
            qqDesc.setLayoutParams(qqDescLayoutParams);
            rl.addView(qqDesc);
            // wx文字
            TextView wxDesc = new TextView(context);
            wxDesc.setText("关注微信");
            wxDesc.setTextColor(0xFFCCCCCC);
            wxDesc.setTextSize(ScaleUtils.scaleTextSize(30));
            wxDesc.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams wxDescLayoutParams = new RelativeLayout.LayoutParams(
                    ScaleUtils.scaleWidth(230), RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Mirrors the right image: the right margin plus ALIGN_PARENT_RIGHT keep this label
            // under it.
            wxDescLayoutParams.setMargins(0, 0, ScaleUtils.scaleWidth(154), 0);
            wxDescLayoutParams.addRule(RelativeLayout.BELOW, R.id.about_us_iv_wx);
            wxDescLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            wxDesc.setLayoutParams(wxDescLayoutParams);
            rl.addView(wxDesc);

            // 分割线
            ImageView divider = new ImageView(context);
            divider.setId(R.id.about_us_view_divider);
            divider.setImageResource(R.mipmap.icon_about_us_divider);
            RelativeLayout.LayoutParams dividerLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            dividerLayoutParams.setMargins(ScaleUtils.scaleWidth(50), 0,
                    ScaleUtils.scaleHeight(50), 0);
            // Sits below the contact block, and its ID in turn anchors the version row.
            dividerLayoutParams.addRule(RelativeLayout.BELOW, R.id.about_us_rl_contact);
            divider.setLayoutParams(dividerLayoutParams);
            rootLayout.addView(divider);

            // Holds the version label; it is placed below the divider and gets no ID because
            // nothing is positioned relative to it.
            RelativeLayout checkUpdateLayout = new RelativeLayout(context);
            RelativeLayout.LayoutParams checkUpdateLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            checkUpdateLayoutParams.setMargins(0, ScaleUtils.scaleHeight(6), 0, 0);
            checkUpdateLayoutParams.addRule(RelativeLayout.BELOW, R.id.about_us_view_divider);
            checkUpdateLayout.setLayoutParams(checkUpdateLayoutParams);
            rootLayout.addView(checkUpdateLayout);
            // 检查更新按钮
            checkUpdateButton = new Button(context);
            checkUpdateButton.setText("检查更新");
            checkUpdateButton.setTextColor(Color.WHITE);
            checkUpdateButton.setTextSize(ScaleUtils.scaleTextSize(30));
            checkUpdateButton.setGravity(Gravity.CENTER);
            checkUpdateButton.setPadding(0, ScaleUtils.scaleHeight(3), 0, 0);
            RelativeLayout.LayoutParams checkUpdateBtnLayoutParams = new RelativeLayout.LayoutParams(
                    ScaleUtils.scaleWidth(238), ScaleUtils.scaleHeight(100));
            checkUpdateBtnLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            checkUpdateButton.setLayoutParams(checkUpdateBtnLayoutParams);

            // 当前版本
            TextView versionNameTV = new TextView(context);
            versionNameTV.setText("当前版本：" + versionName);
            versionNameTV.setTextColor(0xFFCCCCCC);
            versionNameTV.setTextSize(ScaleUtils.scaleTextSize(26));
            RelativeLayout.LayoutParams versionNameTVParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            versionNameTVParams.setMargins(ScaleUtils.scaleWidth(50), 0, 0, 0);
            // Centered vertically in the version row, with the same scaled 50 left inset as the
            // other left-aligned texts.
            versionNameTVParams.addRule(RelativeLayout.CENTER_VERTICAL);
            versionNameTV.setLayoutParams(versionNameTVParams);
            checkUpdateLayout.addView(versionNameTV);

            return rootLayout;
        }
    }
}
