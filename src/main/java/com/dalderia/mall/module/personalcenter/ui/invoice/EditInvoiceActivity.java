/*
 * Lets the user create a new invoice record or edit one passed in the intent, then posts it to the
 * server as JSON. initData writes into the bound views, so it needs them bound first; it fills the
 * form from the model, sets invoiceType and invoiceTitleType, and only then installs the radio
 * listeners. Those listeners keep the two type fields in step with the radio buttons and show or
 * hide the matching form sections. saveInvoice copies the trimmed text into the string fields,
 * validates them and calls saveInvoiceToNet, which sends the body built by createJson. A reply of
 * OK sets RESULT_OK and closes the screen.
 */
package com.dalderia.mall.module.personalcenter.ui.invoice;

import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import app.api.InvoiceApi;
import app.util3.LogUtils;
import app.util3.ToastUtils;
import app.util3.ViewUtils;

import butterknife.Bind;
import butterknife.OnClick;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.model.InvoiceInfoModel;
import com.dalderia.mall.model.InvoiceModel;
import com.dalderia.mall.widget.ClearableEditText;

import org.json.JSONObject;

/**
 * 管理发票编辑
 */
public class EditInvoiceActivity extends ToolbarActivity {

    private static final String LOG_TAG              = "EditInvoiceActivity";
    // 发票详情
    private InvoiceModel        invoiceModel;
    /**
     * Zero marks a new invoice: createJson then leaves out "id". initData copies the id from the
     * model when editing.
     */
    private int                 invoiceId            = 0;
    /**
     * Decides both which extra fields saveInvoice validates and which part of buyerInvoiceInfo
     * createJson sends. It is changed by initData and by the open-way radio listener.
     */
    private int                 invoiceType          = InvoiceModel.NORMAL_INVOICE;
    /**
     * initData overrides this default only when the model's title type is nonzero, so a zero from
     * the model keeps the personal default.
     */
    private int                 invoiceTitleType     = InvoiceInfoModel.PERSONAL;
    // 表单数据
    private String              buyerName;
    /**
     * These strings stay null until saveInvoice fills them, which it does just before validating;
     * createJson reads them.
     */
    private String              buyerPhoneNumber;
    private String              buyerAddress;
    private String              invoiceTitle;
    private String              companyName;
    private String              companyNpwp;
    private String              registerAddress;
    private String              registerPhoneNumber;
    private String              bankName;
    private String              bankAccount;
    // for requests
    private Call                addInvoiceCall;

    // 收件信息部分
    @Bind(R.id.et_edit_invoice_name)
    protected ClearableEditText mInvoiceName;
    @Bind(R.id.et_edit_invoice_mobile)
    protected ClearableEditText mInvoiceMobile;
    @Bind(R.id.et_edit_invoice_detail)
    protected ClearableEditText mInvoiceDetail;
    // 收件公司部分
    @Bind(R.id.et_edit_invoice_company)
    protected ClearableEditText mEditInvoiceCompany;
    @Bind(R.id.et_invoice_company_name)
    protected ClearableEditText mInvoiceCompany;
    @Bind(R.id.et_invoice_company_idcode)
    protected ClearableEditText mInvoiceIdcode;
    @Bind(R.id.et_invoice_company_addr)
    protected ClearableEditText mInvoiceAddr;
    @Bind(R.id.et_invoice_company_tel)
    protected ClearableEditText mInvoiceTel;
    @Bind(R.id.et_invoice_company_bank)
    protected ClearableEditText mInvoiceBank;
    @Bind(R.id.et_invoice_company_bank_account)
    protected ClearableEditText mInvoiceBankAccount;
    // 开具方式与发票抬头
    @Bind(R.id.radioGroup_open_way)
    protected RadioGroup        mRadioGroupOpenWay;
    @Bind(R.id.radioGroup_lookedup)
    protected RadioGroup        mRadioGroupLookedUp;
    // 普通发票抬头容器与增值发票公司信息容器
    @Bind(R.id.rl_lookedup)
    protected RelativeLayout    mRlLookedup;
    @Bind(R.id.ll_vat)
    protected LinearLayout      mLlVat;
    // 公司抬头容器
    @Bind(R.id.ll_company)
    protected LinearLayout      mLlCompany;

    @Override
    protected void initComponents() {
        // Only the toolbar is set up here; the form is filled in initData.
        initToolbar();
    }

    @Override
    protected int getMainContentViewId() {
        // This layout must contain every id bound in the fields above.
        return R.layout.activity_edit_invoice;
    }

    @Bind(R.id.radio_normal)
    protected AppCompatRadioButton mRradioNormal;
    @Bind(R.id.radio_vat)
    protected AppCompatRadioButton mRradioVat;
    @Bind(R.id.radio_company)
    protected AppCompatRadioButton mRradioCompany;
    @Bind(R.id.radio_personal)
    protected AppCompatRadioButton mRradioPersonal;

    /**
     * Builds the request body from the form fields, which saveInvoice fills just before it calls
     * saveInvoiceToNet. With invoiceType 1 only the title type and title go into buyerInvoiceInfo,
     * with 2 only the company fields go in; name, phone and address are always sent. A JSON error
     * is only printed, and whatever was built up to that point is still returned.
     */
    public String createJson() {
        // 开具与配送的map信息
        JSONObject invoiceJson = new JSONObject();
        // Android's JSONObject.put with a null value removes the key rather than storing null, so
        // a string still null would simply be absent from the body.
        try {
            // A new invoice is sent without an id.
            if (invoiceId != 0) {
                invoiceJson.put("id", invoiceId);
            }
            invoiceJson.put("invoiceType", invoiceType);
            // 收件信息
            JSONObject buyerInfoJson = new JSONObject();
            // The title type and title are sent only for a normal invoice, even when the title
            // type is personal and the title box is empty.
            if (invoiceType == InvoiceModel.NORMAL_INVOICE) {// 普通发票，才有（发票抬头）类型和值
                buyerInfoJson.put("invoiceTitleType", invoiceTitleType);
                buyerInfoJson.put("invoiceTitle", invoiceTitle);
            }
            buyerInfoJson.put("name", buyerName);
            buyerInfoJson.put("phoneNumber", buyerPhoneNumber);
            buyerInfoJson.put("address", buyerAddress);
            // 收件公司
            if (invoiceType == InvoiceModel.VAT_INVOICE) {// 增值发票，才有(公司信息)
                buyerInfoJson.put("companyName", companyName);
                buyerInfoJson.put("npwp", companyNpwp);
                buyerInfoJson.put("registerAddress", registerAddress);
                buyerInfoJson.put("registerPhoneNumber", registerPhoneNumber);
                buyerInfoJson.put("bankName", bankName);
                buyerInfoJson.put("bankAccount", bankAccount);
            }
            invoiceJson.put("buyerInvoiceInfo", buyerInfoJson);

        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.d(LOG_TAG, "----createJson---" + invoiceJson.toString());
        return invoiceJson.toString();
    }

    @Override
    protected void initData() {
        // No "invoice_edit" extra means a new invoice: the new title is shown, and the defaults
        // for both types are left in place.
        invoiceModel = getIntent().getParcelableExtra("invoice_edit");
        // 设置页面
        if (invoiceModel == null) {
            setTitle(R.string.invoice_edit_new_title);
            invoiceId = 0;
        } else {
            setTitle(R.string.invoice_edit_title);
            invoiceId = invoiceModel.id;
            invoiceType = invoiceModel.invoiceType;
            if (invoiceModel.buyerInvoiceInfo != null) {
                // Keeps PERSONAL when the loaded model carries 0 for the title type.
                if (invoiceModel.buyerInvoiceInfo.invoiceTitleType != 0) {
                    invoiceTitleType = invoiceModel.buyerInvoiceInfo.invoiceTitleType;
                }
                mInvoiceName.setText(invoiceModel.buyerInvoiceInfo.name);
                // Puts the cursor at the end of the prefilled name.
                mInvoiceName.setSelection(invoiceModel.buyerInvoiceInfo.name.length());
                mInvoiceMobile.setText(invoiceModel.buyerInvoiceInfo.phoneNumber);
                mInvoiceDetail.setText(invoiceModel.buyerInvoiceInfo.address);
                // 根据invoice类型，分别显示
                if (invoiceModel.invoiceType == InvoiceModel.NORMAL_INVOICE) {// 普通发票
                    // These setChecked calls run before setRadioGroupListener, so no listener
                    // fires; the sections' visibility is set by hand instead, and invoiceType was
                    // already copied above.
                    mRradioNormal.setChecked(true);
                    mRlLookedup.setVisibility(View.VISIBLE);
                    mLlVat.setVisibility(View.GONE);
                    // 普通发票 抬头信息
                    if (invoiceModel.buyerInvoiceInfo.invoiceTitleType == InvoiceInfoModel.PERSONAL) {// 抬头个人
                        mRradioPersonal.setChecked(true);
                        mLlCompany.setVisibility(View.GONE);
                    } else if (invoiceModel.buyerInvoiceInfo.invoiceTitleType == InvoiceInfoModel.COMPANY) {// 抬头企业
                        mRradioCompany.setChecked(true);
                        mLlCompany.setVisibility(View.VISIBLE);
                        mEditInvoiceCompany.setText(invoiceModel.buyerInvoiceInfo.invoiceTitle);
                    }
                } else if (invoiceModel.invoiceType == InvoiceModel.VAT_INVOICE) {// 增值发票

                    mRradioVat.setChecked(true);
                    mRlLookedup.setVisibility(View.GONE);
                    mLlVat.setVisibility(View.VISIBLE);
                    // 增值发票 收件公司信息
                    mInvoiceCompany.setText(invoiceModel.buyerInvoiceInfo.companyName);
                    mInvoiceIdcode.setText(invoiceModel.buyerInvoiceInfo.npwp);
                    mInvoiceAddr.setText(invoiceModel.buyerInvoiceInfo.registerAddress);
                    mInvoiceTel.setText(invoiceModel.buyerInvoiceInfo.registerPhoneNumber);
                    mInvoiceBank.setText(invoiceModel.buyerInvoiceInfo.bankName);
                    mInvoiceBankAccount.setText(invoiceModel.buyerInvoiceInfo.bankAccount);
                }
            }
        }
        // The listeners are installed after the prefill so they react only to the user's own
        // changes.
        setRadioGroupListener();
    }

    @Override
    protected void onDestroy() {
        // Hands any add request still held to ApiClient.cancelCall before teardown; addInvoiceCall
        // is still null if the user never saved.
        ApiClient.cancelCall(addInvoiceCall);
        super.onDestroy();
    }

    public void saveInvoiceToNet() {
        // The earlier request is passed to cancelCall before a new one replaces it, so only the
        // latest call is tracked and later cancelled.
        ApiClient.cancelCall(addInvoiceCall);
        // The loading state turned on here is turned off in both post callbacks.
        showLoading(true);
        addInvoiceCall = InvoiceApi.get(this).asyncAddInvoice(createJson(),
                new ApiClient2.ResultCallback<Object>() {
                    @Override
                    public void onFailure(@NonNull Request request, Throwable e) {

                    }

                    @Override
                    public void onPostFailure(@NonNull Request request, Throwable e) {
                        // On failure the screen stays open with the form intact, so the user can
                        // tap save again.
                        showLoading(false);
                        ToastUtils.toastShow(EditInvoiceActivity.this, R.string.invoice_add_fail);
                    }

                    @Override
                    public void onResponse(@NonNull ApiResult<Object> result) {

                    }

                    @Override
                    public void onPostResponse(@NonNull ApiResult<Object> result) {
                        showLoading(false);
                        // OK shows the success toast, returns RESULT_OK and closes. FAILURE and
                        // UNKNOWN show the server's message and stay open. Any other code only
                        // hides loading.
                        switch (result.getCode()) {
                        case OK:
                            // 加载正常
                            ToastUtils.toastShow(EditInvoiceActivity.this, R.string.invoice_add_success);
                            setResult(RESULT_OK);
                            finish();
                            break;
                        case FAILURE:
                            ToastUtils.toastShow(EditInvoiceActivity.this, result.getMsg());
                            break;
                        case UNKNOWN:
                            ToastUtils.toastShow(EditInvoiceActivity.this, result.getMsg());
                            break;
                        default:
                            break;
                        }
                    }
                });
    }

    @OnClick(R.id.btn_save_invoice)
    protected void saveInvoice() {
        // 输入校验
        buyerName = mInvoiceName.getText().toString().trim();
        buyerPhoneNumber = mInvoiceMobile.getText().toString().trim();
        buyerAddress = mInvoiceDetail.getText().toString().trim();
        invoiceTitle = mEditInvoiceCompany.getText().toString().trim();
        companyName = mInvoiceCompany.getText().toString().trim();
        companyNpwp = mInvoiceIdcode.getText().toString().trim();
        registerAddress = mInvoiceAddr.getText().toString().trim();
        registerPhoneNumber = mInvoiceTel.getText().toString().trim();
        bankName = mInvoiceBank.getText().toString().trim();
        bankAccount = mInvoiceBankAccount.getText().toString().trim();
        // Checks run in a fixed order and return at the first failure, so only one problem is
        // reported at a time: an empty box gets an inline error on that box, and input that is too
        // short gets a toast.
        if (TextUtils.isEmpty(buyerName)) {
            ViewUtils.showEditViewError(mInvoiceName, getString(R.string.invoice_name_null));
            return;
        } else if (buyerName.length() < getResources().getInteger(R.integer.min_invoice_name)) {
            ToastUtils.toastShow(this, R.string.limit_invoice_name);
            return;
        }

        if (TextUtils.isEmpty(buyerPhoneNumber)) {
            ViewUtils.showEditViewError(mInvoiceMobile, getString(R.string.invoice_mobile_null));
            return;
        }

        if (TextUtils.isEmpty(buyerAddress)) {
            ViewUtils.showEditViewError(mInvoiceDetail, getString(R.string.invoice_detail_null));
            return;
        } else if (buyerAddress.length() < getResources().getInteger(R.integer.min_invoice_detail_addr)) {
            ToastUtils.toastShow(this, R.string.limit_invoice_detail_addr);
            return;
        }

        // Traced: with a company title and an empty title, a normal invoice stops with the error.
        // For a VAT invoice both sides of the OR are false, so nothing is checked. A non-empty
        // title passes the inner check either way.
        if (invoiceTitleType == InvoiceInfoModel.COMPANY) {
            if (!TextUtils.isEmpty(invoiceTitle) || invoiceType == InvoiceModel.NORMAL_INVOICE) {// 公司抬头，输入字段
                if (TextUtils.isEmpty(invoiceTitle)) {
                    ViewUtils.showEditViewError(mEditInvoiceCompany, getString(R.string.invoice_company_null));
                    return;
                }
            }
        }

        // 若是增值发票，输入校验，必须填写发票的公司信息
        if (invoiceType == InvoiceModel.VAT_INVOICE) {
            if (TextUtils.isEmpty(companyName)) {
                ViewUtils.showEditViewError(mInvoiceCompany, getString(R.string.invoice_company_name_null));
                return;
            }
            if (TextUtils.isEmpty(companyNpwp)) {
                ViewUtils.showEditViewError(mInvoiceIdcode, getString(R.string.invoice_company_idcode_null));
                return;
            }
            if (TextUtils.isEmpty(registerAddress)) {
                ViewUtils.showEditViewError(mInvoiceAddr, getString(R.string.invoice_company_addr_null));
                return;
            } else if (registerAddress.length() < getResources().getInteger(R.integer.min_invoice_company_addr)) {
                ToastUtils.toastShow(this, R.string.limit_invoice_company_addr);
                return;
            }

            if (TextUtils.isEmpty(registerPhoneNumber)) {
                ViewUtils.showEditViewError(mInvoiceTel, getString(R.string.invoice_company_tel_null));
                return;
            }
            if (TextUtils.isEmpty(bankName)) {
                ViewUtils.showEditViewError(mInvoiceBank, getString(R.string.invoice_company_bank_null));
                return;
            }
            if (TextUtils.isEmpty(bankAccount)) {
                ViewUtils.showEditViewError(mInvoiceBankAccount, getString(R.string.invoice_company_bank_account_null));
                return;
            }
        }
        // Reached only when every check above passes for the current invoiceType and
        // invoiceTitleType.
        saveInvoiceToNet();
    }

    // 设置选择的开具方式
    public void setRadioGroupListener() {
        // Switching the invoice type swaps the visible section but keeps the text in the hidden
        // one; createJson sends only the part for the current type.
        mRadioGroupOpenWay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_normal) {
                    invoiceType = InvoiceModel.NORMAL_INVOICE;
                    mRlLookedup.setVisibility(View.VISIBLE);
                    mLlVat.setVisibility(View.GONE);
                } else if (checkedId == R.id.radio_vat) {
                    invoiceType = InvoiceModel.VAT_INVOICE;
                    mRlLookedup.setVisibility(View.GONE);
                    mLlVat.setVisibility(View.VISIBLE);
                }
            }
        });
        // Sets the title type and shows the company title box only for a company title; the box
        // keeps its text when hidden.
        mRadioGroupLookedUp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_personal) {
                    invoiceTitleType = InvoiceInfoModel.PERSONAL;
                    mLlCompany.setVisibility(View.GONE);
                } else if (checkedId == R.id.radio_company) {
                    invoiceTitleType = InvoiceInfoModel.COMPANY;
                    mLlCompany.setVisibility(View.VISIBLE);
                }
            }
        });
    }

}
