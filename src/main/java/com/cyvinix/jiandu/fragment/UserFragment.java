/*
 * Settings screen that loads stored preferences into its controls and writes each change straight
 * back through CacheUtils. The two switches store booleans under the auto-refresh and
 * mobile-network image keys, and the auto-refresh value is the one NewsListViewFragment.loadData
 * checks. The font-size button opens a chooser, stores the chosen index as a string and updates
 * its own label from that stored value.
 */
package com.cyvinix.jiandu.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvinix.jiandu.R;
import com.cyvinix.jiandu.base.BaseFragment;
import com.cyvinix.jiandu.utils.CacheUtils;
import com.cyvinix.jiandu.utils.CommonUtils;
import com.cyvinix.jiandu.utils.Constants;
import com.suke.widget.SwitchButton;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class UserFragment extends BaseFragment {
    @ViewInject(R.id.switchAutoRefresh)
    private SwitchButton mSwitchListAutoRefresh;
    @ViewInject(R.id.switchMobileNetShowImage)
    private SwitchButton mSwitchMobileNetShowImage;
    @ViewInject(R.id.buttonFontSize)
    private Button buttonFontSize;
    @ViewInject(R.id.version)
    private TextView mVersion;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_user, null);
        x.view().inject(this, view);

        //获取版本
        String version = CommonUtils.getPackageInfo(context).versionName;
        mVersion.setText("当前版本：" + version);
        //初始化列表自动刷新
        mSwitchListAutoRefresh.setChecked(CacheUtils.getBoolean(context, Constants.LIST_AUTO_REFRESH_KEY));
        mSwitchListAutoRefresh.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                CacheUtils.putBoolean(context, Constants.LIST_AUTO_REFRESH_KEY, isChecked);
            }
        });
        //初始化数据流量
        mSwitchMobileNetShowImage.setChecked(CacheUtils.getBoolean(context, Constants.MOBILE_NET_SHOW_IMAGE_KEY));
        mSwitchMobileNetShowImage.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                CacheUtils.putBoolean(context, Constants.MOBILE_NET_SHOW_IMAGE_KEY, isChecked);
            }
        });

        //初始化正文字号
        setButtonFontSizeText();
        buttonFontSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.showFontSizeSelector(context, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // which is the position picked in the chooser. For example, picking the
                        // third entry stores "2", and setButtonFontSizeText then shows
                        // fontSizeArr[2].
                        CacheUtils.putString(context, Constants.CONTENT_FONT_SIZE_KEY, String.valueOf(which));
                        //改变按钮父字号文本
                        setButtonFontSizeText();
                        dialogInterface.dismiss();
                    }
                });
            }
        });

        return view;
    }

    /**
     * 设置按钮选中结果文本
     */
    private void setButtonFontSizeText() {
        String type = CacheUtils.getString(context, Constants.CONTENT_FONT_SIZE_KEY);
        // The stored value has to parse as an int that indexes fontSizeArr, so this relies on the
        // key holding a valid position.
        buttonFontSize.setText(CommonUtils.fontSizeArr[Integer.parseInt(type)]);
    }
}
