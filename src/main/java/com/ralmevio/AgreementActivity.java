package com.ralmevio;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.ss.hbxz.mi.R;

import sdk.core.base.common.util.ActivityHolder;
import sdk.core.base.common.util.AppLog;
import sdk.core.base.main.agreement.CacheGroup;
import sdk.core.base.main.common.AdController;
import sdk.core.base.main.config.SdkConfig;
import sdk.lib.base.common.text.StringDecoder;
import sdk.lib.base.common.text.StubHolder;
import sdk.ui.AgreementManager;
import sdk.ui.widget.CustomDialog;

/**
 * 协议以及政策弹窗页面
 */
public class AgreementActivity extends FragmentActivity implements View.OnClickListener {

    private Button closeBtn, nagativeBtn, positiveBtn;

    private ImageView ageAppropriateTips;

    private Dialog cancelDialog;

    private View rootView = null;
    /**
     * 适龄提示等级
     */
    public int flag = 0;

    public int companyIndex = 0;

    private final String TAG = StubHolder.name(new byte[]{}, 185);

    private Dialog createMyDialog(Context context, String title, String content, String negativeBtnText, final View.OnClickListener positiveListener, final View.OnClickListener negativeListener, final View.OnClickListener drawableListener) {
        int tipsTextRes = R.layout.i3f;

        //dialog载体设置
        Dialog myDialog = new CustomDialog(context, 330, ViewGroup.LayoutParams.WRAP_CONTENT,
                tipsTextRes, R.style.gw);
        myDialog.setContentView(tipsTextRes);
        TextView comfirmDialog = (TextView) myDialog.findViewById(R.id.imk);
        Button negativeBtn = (Button) myDialog.findViewById(R.id.btn_positive);
        Button positiveBtn = (Button) myDialog.findViewById(R.id.btn_negative);
        ImageView drawableImg = (AppCompatImageView) myDialog.findViewById(R.id.k4i);
        comfirmDialog.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder builder = createSpannableString(1);
        comfirmDialog.setText(builder, TextView.BufferType.SPANNABLE);

        //设置按钮文本
        negativeBtn.setText(content);
        positiveBtn.setText(negativeBtnText);

        if (positiveListener != null) {
            negativeBtn.setOnClickListener(positiveListener);
        }
        if (negativeListener != null) {
            positiveBtn.setOnClickListener(negativeListener);
        }
        if (drawableListener != null) {
            drawableImg.setOnClickListener(drawableListener);
        }
        return myDialog;
    }

    private SpannableStringBuilder createSpannableString(int type) {
        int key1Position = 0;
        int key2Position = 0;
        int key3Position = 0;
        int key1Length = 0;
        int key2Length = 0;
        int key3Length = 0;

        //第三个链接的内容，为空时只显示两个链接
        String negativeText = SdkConfig.getInstance().getPolicyUrl();

        //根据是否有第三个链接选择文案
        String userAgreementTxt = TextUtils.isEmpty(negativeText) ? getResources().getString(R.string.k4) : getResources().getString(R.string.joa);

        if (type == 1) {
            //弹窗文案
            userAgreementTxt = TextUtils.isEmpty(negativeText) ? getResources().getString(R.string.n0u) : getResources().getString(R.string.m1g);
            key1Position = 2;
            key2Position = 7;
            key3Position = 12;
            key1Length = 4;
            key2Length = 4;
            key3Length = 6;
        } else {
            //页面文案
            key1Position = 7;
            key2Position = 14;
            key3Position = 21;
            key1Length = 6;
            key2Length = 6;
            key3Length = 8;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();
        String UserProtocol = userAgreementTxt;
        builder.append(UserProtocol);
        if (TextUtils.isEmpty(negativeText)) {
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(StubHolder.name(new byte[]{}, 85))), key1Position, key1Position + key1Length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(StubHolder.name(new byte[]{}, 242))), key2Position, key2Position + key2Length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 229))), key1Position, key1Position + key1Length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(StubHolder.name(new byte[]{}, 75))), key2Position, key2Position + key2Length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 61))), key3Position, key3Position + key3Length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AdController.reportEvent(StringDecoder.decode(new byte[]{}, 249));
                CacheGroup.getInstance().openUserAgreement(AgreementActivity.this, companyIndex);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StubHolder.name(new byte[]{}, 44)));
                ds.setUnderlineText(false);
            }
        };
        builder.setSpan(clickableSpan1, key1Position, key1Position + key1Length, 0);
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CacheGroup.getInstance().openPrivacyPolicy(AgreementActivity.this, companyIndex);
                AdController.reportEvent(StubHolder.name(new byte[]{}, 228));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StubHolder.name(new byte[]{}, 26)));
                ds.setUnderlineText(false);
            }
        };
        builder.setSpan(clickableSpan2, key2Position, key2Position + key2Length, 0);
        if (!TextUtils.isEmpty(negativeText)) {
            ClickableSpan clickableSpan3 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    CacheGroup.getInstance().openExtraPolicy(AgreementActivity.this, companyIndex);
                    AdController.reportEvent(StringDecoder.decode(new byte[]{}, 111));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(StubHolder.name(new byte[]{}, 141)));
                    ds.setUnderlineText(false);
                }
            };
            builder.setSpan(clickableSpan3, key3Position, key3Position + key3Length, 0);
        }
        return builder;
    }

    /**
     * 未设置(-1)时默认为 6
     */
    private int getAgreementFlag() {
        int policyFlag = CacheGroup.getInstance().getPolicyFlag();
        if (policyFlag == -1) {
            policyFlag = 6;
        }
        return policyFlag;
    }

    private void showCancelDialog(final int flag) {
        AdController.reportEvent(StubHolder.name(new byte[]{}, 126));
        cancelDialog = createMyDialog(AgreementActivity.this, "", getString(R.string.cm1),
                getString(R.string.usb), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdController.reportEvent(StubHolder.name(new byte[]{}, 75));
                        cancelDialog.cancel();
                        AgreementManager.getInstance(AgreementActivity.this).onAgree();

                        if (AgreementManager.getInstance(AgreementActivity.this).index != null) {
                            AgreementManager.getInstance(AgreementActivity.this).index.onAgreed();
                        }
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdController.reportEvent(StringDecoder.decode(new byte[]{}, 185));
                        if (flag == 3 || flag == 6) {
                            cancelDialog.cancel();
                            closeDialog();
                        } else {
                            cancelDialog.cancel();
                            rootView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdController.reportEvent(StubHolder.name(new byte[]{}, 55));
                        cancelDialog.cancel();
                        rootView.setVisibility(View.VISIBLE);
                    }
                });
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        rootView.setVisibility(View.INVISIBLE);
    }

    private void closeDialog() {
        AgreementManager.getInstance(AgreementActivity.this).onRefuse();

        if (AgreementManager.getInstance(AgreementActivity.this).index != null) {
            AgreementManager.getInstance(AgreementActivity.this).index.onRefused();
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            int Flag = (int) v.getTag();
            switch (Flag) {
                case 1:
                    AdController.reportEvent(StringDecoder.decode(new byte[]{}, 207));
                    int agreementFlag = getAgreementFlag();
                    if (agreementFlag == 2 || agreementFlag == 3 || agreementFlag == 5 || agreementFlag == 6) {
                        showCancelDialog(agreementFlag);
                    } else {
                        closeDialog();
                    }
                    break;
                case 2:
                    AdController.reportEvent(StubHolder.name(new byte[]{}, 200));
                    AgreementManager.getInstance(AgreementActivity.this).onAgree();
                    if (AgreementManager.getInstance(AgreementActivity.this).index != null) {
                        AgreementManager.getInstance(AgreementActivity.this).index.onAgreed();
                    }
                    finish();
                    break;
                case 3:
                    AdController.reportEvent(StubHolder.name(new byte[]{}, 243));
                    int agreementFlagA = getAgreementFlag(); //获取协议和策略状态
                    if (agreementFlagA == 5 || agreementFlagA == 6) {
                        showCancelDialog(agreementFlagA);
                    } else {
                        closeDialog();
                    }
                    break;
                default:
                    break;
            }
        } else if (v.getId() == R.id.kdl) {
            String aproValue = SdkConfig.getInstance().getAgeTipsContent(AgreementActivity.this, flag);
            if (!TextUtils.isEmpty(aproValue)) {
                SdkConfig.getInstance().showAgeTips(AgreementActivity.this, aproValue);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android 8.x 上 targetSdk>=28 时只打日志，不设置屏幕方向
        if (getApplicationInfo().targetSdkVersion >= 28 && Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28) {
            AppLog.log(StringDecoder.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 27));
        } else {
            setRequestedOrientation(SdkConfig.getInstance().getScreenOrientation());
        }
        SdkConfig.getInstance().setupActivity(AgreementActivity.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i8y);
        rootView = findViewById(R.id.tg9);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

        TextView riskTips1 = (TextView) findViewById(R.id.mbv);
        TextView riskTips2 = (TextView) findViewById(R.id.amp);
        TextView riskTips3 = (TextView) findViewById(R.id.sz);
        riskTips1.setVisibility(View.GONE);
        riskTips2.setVisibility(View.GONE);
        riskTips3.setVisibility(View.GONE);

        String[] riskInfos = SdkConfig.getInstance().getRiskTags();
        if (riskInfos != null && riskInfos.length > 0) {
            for (int i = 0; i < SdkConfig.getInstance().getRiskTags().length; i++) {
                String item = SdkConfig.getInstance().getRiskTags()[i];
                if (item.contains(StringDecoder.decode(new byte[]{}, 0))) {
                    riskTips2.setVisibility(View.VISIBLE);
                    riskTips2.setText(getResources().getString(R.string.tc7)+getResources().getString(R.string.o8y));
                }
                if (item.contains(StubHolder.name(new byte[]{}, 254))) {
                    riskTips1.setVisibility(View.VISIBLE);
                    riskTips1.setText(getResources().getString(R.string.hpv)+getResources().getString(R.string.aou));
                }
                if (item.contains(StubHolder.name(new byte[]{}, 101))) {
                    riskTips3.setVisibility(View.VISIBLE);
                    riskTips3.setText(getResources().getString(R.string.lmr)+getResources().getString(R.string.kkz));
                }
            }
        } else {
            riskTips2.setVisibility(View.VISIBLE);
            riskTips2.setText(getResources().getString(R.string.tc7)+getResources().getString(R.string.o8y));
        }

        //获取供应商下标
        companyIndex = getIntent().getIntExtra(StubHolder.name(new byte[]{}, 143), 0);

        TextView comfirmTxt = (TextView) findViewById(R.id.p2u);
        comfirmTxt.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder builder = createSpannableString(0);
        comfirmTxt.setText(builder, TextView.BufferType.SPANNABLE);

        closeBtn = (Button) findViewById(R.id.xqf);
        closeBtn.setTag(1);
        nagativeBtn = (Button) findViewById(R.id.iot);
        nagativeBtn.setTag(3);
        positiveBtn = (Button) findViewById(R.id.q1s);
        positiveBtn.setTag(2);

        //是否设置对应的图标
        ageAppropriateTips = (ImageView) findViewById(R.id.kdl);

        AppLog.log(StubHolder.name(new byte[]{}, 152), StubHolder.name(new byte[]{}, 220) + SdkConfig.getInstance().getAgeLevel());

        flag = SdkConfig.getInstance().getAgeLevel();
        switch (flag) {
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.ju4));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.mj3));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.c3x));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
        }
        closeBtn.setOnClickListener(AgreementActivity.this);
        nagativeBtn.setOnClickListener(AgreementActivity.this);
        positiveBtn.setOnClickListener(AgreementActivity.this);
        ageAppropriateTips.setOnClickListener(AgreementActivity.this);

        int agreementFlag = getAgreementFlag();// 获取协议和策略状态
        if (agreementFlag == 4 || agreementFlag == 5 || agreementFlag == 6) {
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            nagativeBtn.setVisibility(View.GONE);
        }
        //登记当前页面
        ActivityHolder.register(AgreementActivity.this);
        AdController.reportEvent(StringDecoder.decode(new byte[]{}, 33));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }


}
