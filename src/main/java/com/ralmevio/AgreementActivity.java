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
import sdk.core.base.main.agreement.AgreementLinks;
import sdk.core.base.main.common.ConsentEvents;
import sdk.core.base.main.config.SdkConfig;
import sdk.lib.base.common.text.StringDecoder;
import sdk.lib.base.common.text.StubHolder;
import sdk.ui.AgreementManager;
import sdk.ui.widget.CustomDialog;

/**
 * 协议以及政策弹窗页面
 */
public class AgreementActivity extends FragmentActivity implements View.OnClickListener {

    private Button closeBtn, negativeBtn, positiveBtn;

    private ImageView ageAppropriateTips;

    private Dialog cancelDialog;

    private View rootView = null;
    /**
     * 适龄提示等级
     */
    public int ageLevel = 0;

    public int companyIndex = 0;

    private final String TAG = StubHolder.name(new byte[]{}, 185);

    private Dialog createCancelDialog(Context context, String title, String positiveBtnText, String negativeBtnText, final View.OnClickListener positiveListener, final View.OnClickListener negativeListener, final View.OnClickListener drawableListener) {
        int layoutRes = R.layout.i3f;

        //dialog载体设置
        Dialog dialog = new CustomDialog(context, 330, ViewGroup.LayoutParams.WRAP_CONTENT,
                layoutRes, R.style.gw);
        dialog.setContentView(layoutRes);
        TextView messageView = (TextView) dialog.findViewById(R.id.imk);
        Button positiveButton = (Button) dialog.findViewById(R.id.btn_positive);
        Button negativeButton = (Button) dialog.findViewById(R.id.btn_negative);
        ImageView drawableImg = (AppCompatImageView) dialog.findViewById(R.id.k4i);
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder builder = createSpannableString(1);
        messageView.setText(builder, TextView.BufferType.SPANNABLE);

        //设置按钮文本
        positiveButton.setText(positiveBtnText);
        negativeButton.setText(negativeBtnText);

        if (positiveListener != null) {
            positiveButton.setOnClickListener(positiveListener);
        }
        if (negativeListener != null) {
            negativeButton.setOnClickListener(negativeListener);
        }
        if (drawableListener != null) {
            drawableImg.setOnClickListener(drawableListener);
        }
        return dialog;
    }

    private SpannableStringBuilder createSpannableString(int type) {
        int key1Position = 0;
        int key2Position = 0;
        int key3Position = 0;
        int key1Length = 0;
        int key2Length = 0;
        int key3Length = 0;

        //第三个链接的内容，为空时只显示两个链接
        String extraPolicyUrl = SdkConfig.getInstance().getPolicyUrl();

        //根据是否有第三个链接选择文案
        String userAgreementTxt = TextUtils.isEmpty(extraPolicyUrl) ? getResources().getString(R.string.k4) : getResources().getString(R.string.joa);

        if (type == 1) {
            //弹窗文案
            userAgreementTxt = TextUtils.isEmpty(extraPolicyUrl) ? getResources().getString(R.string.n0u) : getResources().getString(R.string.m1g);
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
        builder.append(userAgreementTxt);
        if (TextUtils.isEmpty(extraPolicyUrl)) {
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
                ConsentEvents.reportEvent(StringDecoder.decode(new byte[]{}, 249));
                AgreementLinks.getInstance().openUserAgreement(AgreementActivity.this, companyIndex);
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
                AgreementLinks.getInstance().openPrivacyPolicy(AgreementActivity.this, companyIndex);
                ConsentEvents.reportEvent(StubHolder.name(new byte[]{}, 228));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StubHolder.name(new byte[]{}, 26)));
                ds.setUnderlineText(false);
            }
        };
        builder.setSpan(clickableSpan2, key2Position, key2Position + key2Length, 0);
        if (!TextUtils.isEmpty(extraPolicyUrl)) {
            ClickableSpan clickableSpan3 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    AgreementLinks.getInstance().openExtraPolicy(AgreementActivity.this, companyIndex);
                    ConsentEvents.reportEvent(StringDecoder.decode(new byte[]{}, 111));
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
        int policyFlag = AgreementLinks.getInstance().getPolicyFlag();
        if (policyFlag == -1) {
            policyFlag = 6;
        }
        return policyFlag;
    }

    private void showCancelDialog(final int flag) {
        ConsentEvents.reportEvent(StubHolder.name(new byte[]{}, 126));
        cancelDialog = createCancelDialog(AgreementActivity.this, "", getString(R.string.cm1),
                getString(R.string.usb), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConsentEvents.reportEvent(StubHolder.name(new byte[]{}, 75));
                        cancelDialog.cancel();
                        AgreementManager.getInstance(AgreementActivity.this).onAgree();

                        if (AgreementManager.getInstance(AgreementActivity.this).listener != null) {
                            AgreementManager.getInstance(AgreementActivity.this).listener.onAgreed();
                        }
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConsentEvents.reportEvent(StringDecoder.decode(new byte[]{}, 185));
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
                        ConsentEvents.reportEvent(StubHolder.name(new byte[]{}, 55));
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

        if (AgreementManager.getInstance(AgreementActivity.this).listener != null) {
            AgreementManager.getInstance(AgreementActivity.this).listener.onRefused();
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            int tag = (int) v.getTag();
            switch (tag) {
                case 1:
                    ConsentEvents.reportEvent(StringDecoder.decode(new byte[]{}, 207));
                    int agreementFlag = getAgreementFlag();
                    if (agreementFlag == 2 || agreementFlag == 3 || agreementFlag == 5 || agreementFlag == 6) {
                        showCancelDialog(agreementFlag);
                    } else {
                        closeDialog();
                    }
                    break;
                case 2:
                    ConsentEvents.reportEvent(StubHolder.name(new byte[]{}, 200));
                    AgreementManager.getInstance(AgreementActivity.this).onAgree();
                    if (AgreementManager.getInstance(AgreementActivity.this).listener != null) {
                        AgreementManager.getInstance(AgreementActivity.this).listener.onAgreed();
                    }
                    finish();
                    break;
                case 3:
                    ConsentEvents.reportEvent(StubHolder.name(new byte[]{}, 243));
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
            String ageTips = SdkConfig.getInstance().getAgeTipsContent(AgreementActivity.this, ageLevel);
            if (!TextUtils.isEmpty(ageTips)) {
                SdkConfig.getInstance().showAgeTips(AgreementActivity.this, ageTips);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android 8.x 上 targetSdk>=28 时只打日志，不设置屏幕方向
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.P && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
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

        String[] riskTags = SdkConfig.getInstance().getRiskTags();
        if (riskTags != null && riskTags.length > 0) {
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

        TextView agreementText = (TextView) findViewById(R.id.p2u);
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder builder = createSpannableString(0);
        agreementText.setText(builder, TextView.BufferType.SPANNABLE);

        closeBtn = (Button) findViewById(R.id.xqf);
        closeBtn.setTag(1);
        negativeBtn = (Button) findViewById(R.id.iot);
        negativeBtn.setTag(3);
        positiveBtn = (Button) findViewById(R.id.q1s);
        positiveBtn.setTag(2);

        //是否设置对应的图标
        ageAppropriateTips = (ImageView) findViewById(R.id.kdl);

        AppLog.log(StubHolder.name(new byte[]{}, 152), StubHolder.name(new byte[]{}, 220) + SdkConfig.getInstance().getAgeLevel());

        ageLevel = SdkConfig.getInstance().getAgeLevel();
        switch (ageLevel) {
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
        negativeBtn.setOnClickListener(AgreementActivity.this);
        positiveBtn.setOnClickListener(AgreementActivity.this);
        ageAppropriateTips.setOnClickListener(AgreementActivity.this);

        int agreementFlag = getAgreementFlag();// 获取协议和策略状态
        if (agreementFlag == 4 || agreementFlag == 5 || agreementFlag == 6) {
            negativeBtn.setVisibility(View.VISIBLE);
        } else {
            negativeBtn.setVisibility(View.GONE);
        }
        //登记当前页面
        ActivityHolder.register(AgreementActivity.this);
        ConsentEvents.reportEvent(StringDecoder.decode(new byte[]{}, 33));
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
