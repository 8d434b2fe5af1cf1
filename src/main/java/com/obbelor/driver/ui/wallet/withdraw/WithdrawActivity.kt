/*
 * Lets the driver withdraw from the balance passed in through launch, either to WeChat or to a
 * bank card. The chosen method lives in withdrawType and the three bank fields. They are set in
 * initView from the selection stored in SpUtil, from the bank-list popup, or from a result with
 * request code 10001. The popup and that result also write the selection back, so the next visit
 * starts with it. An amount watcher enables the submit button only for valid amounts. The submit
 * click builds a JSON body from the fields and hands it to the presenter created in initData. Its
 * success callback posts an event, opens the finished screen and closes this one.
 */
package com.obbelor.driver.ui.wallet.withdraw

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import com.obbelor.driver.R
import com.obbelor.driver.bean.BankBean
import com.obbelor.driver.bean.EvenBean
import com.obbelor.driver.util.ApiErrorHandler
import com.obbelor.driver.popup.BankCardPopup
import com.obbelor.driver.ui.wallet.MyWalletActivity
import com.obbelor.driver.ui.wallet.bank.AddBankCardActivity
import com.obbelor.driver.util2.AccountUtil
import com.obbelor.driver.util2.InputUtil
import com.obbelor.driver.util2.addNonEmptyProperty
import com.obbelor.driver.util2.createJsonRequestBody
import com.obbelor.driver.util2.toastMessage
import com.google.gson.JsonObject
import com.gxtc.commlibrary.base.BaseTitleActivity
import com.gxtc.commlibrary.utils.EventBusUtil
import com.gxtc.commlibrary.utils.GsonUtil
import com.gxtc.commlibrary.utils.LogUtil
import com.gxtc.commlibrary.utils.SpUtil

import kotlinx.android.synthetic.main.activity_withdraw.*

/**
 * 提现，需要传入可提现余额
 */
class WithdrawActivity : BaseTitleActivity(), WithdrawContract.View2 {

    // Bank details sent with the withdrawal; filled from the chosen card, and set to empty strings
    // when WeChat is chosen.
    var bankName: String? = null
    var cardOwner: String? = null
    var cardNum: String? = null
    // Withdrawable amount as text from the launch extra; it is the ceiling in the amount watcher
    // and the text the all button copies.
    var balance: String? = null

    // Selection restored from SpUtil; a bankType of "-1" marks the WeChat entry rather than a
    // card.
    var selectedBank: BankBean? = null
    var withdrawType = 1 //1 微信  2 银行卡
    companion object {
        @JvmStatic
        fun launch(contetx: Context, balance: String?) {
            val intent = Intent(contetx, WithdrawActivity::class.java)
            intent.putExtra("balance", balance)
            contetx.startActivity(intent)
        }
    }

    override fun initData() {
        super.initData()
        WithdrawPresenter(this)
    }


    override fun initListener() {
        super.initListener()
        // Copies the whole balance into the amount field, which also runs the watcher below and so
        // re-checks the button.
        all_text.setOnClickListener { edit_input?.setText(balance) }
        // Fetches the cards; the list comes back through showBankList, which opens the selection
        // popup.
        rel_income.setOnClickListener { mPresenter?.loadBankList() }
        tv_getincome.setOnClickListener {
            // The label is only filled once a method is set. It stays empty when nothing was
            // chosen, or when a stored WeChat selection is found but WeChat is no longer bound.
            val methodLabel = text_noted?.text?.toString()
            if (TextUtils.isEmpty(methodLabel)) {
                showToast("请先选择提现方式")
                return@setOnClickListener
            }

            val body = JsonObject()
            body.addNonEmptyProperty( "bankName", bankName)
            body.addNonEmptyProperty( "cardNo", cardNum)
            body.addNonEmptyProperty( "cardOwner", cardOwner)
            // The amount is sent as a number, so "12.50" becomes 12.5 in the body.
            body.addProperty("cash", edit_input?.text.toString().toDouble())
            body.addProperty("type", withdrawType)
            LogUtil.d("yy55gg","----提现参数---=" + body.toString())

            val requestBody = body.toString().createJsonRequestBody()
            mPresenter?.submitWithdraw(requestBody)
        }
        edit_input?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                InputUtil.limitLength(edit_input, 9)//控制小数点金钱
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // The button is enabled only for a number above 0, below 100000 and not above balance.
            // With a balance of "80.00", "80" enables it, while "80.01", "0" or "." disable it.
            override fun afterTextChanged(str: Editable?) {
                if (TextUtils.isEmpty(str.toString())) {
                    tv_getincome.isEnabled = false
                } else {
                    // A value that is no number (a lone decimal point) disables the button.
                    if (str.toString().toDoubleOrNull() == null) {
                        tv_getincome.isEnabled = false
                        return
                    }
                    if (str.toString().toDouble() <= 0 || str.toString().toDouble() >= 100000) {
                        tv_getincome.isEnabled = false
                        return
                    }
                    if (str.toString().toDouble() <= balance!!.toDouble()) {
                        tv_getincome.isEnabled = true
                    } else {
                        tv_getincome.isEnabled = false
                    }
                }
            }

        })
    }


    override fun initView() {
        super.initView()
        // Read here so the balance label at the end of initView can show it.
        balance = intent?.getStringExtra("balance")

        baseHeadView.showTitle("申请提现")
            .showBackButton { finish() }
        baseHeadView.showHeadRightButton("提现记录") { WithDrawRecordActivity.start(this) }
        // The last selection is stored as JSON and turned back into a BankBean before the label is
        // filled.
        if (!TextUtils.isEmpty(SpUtil.getSelectBank(this))) {
            selectedBank = GsonUtil.jsonToBean(SpUtil.getSelectBank(this), BankBean::class.java) as BankBean
            // For the WeChat entry the label is filled only while WeChat is still bound; otherwise
            // it stays empty and submitting asks for a method first.
            if (selectedBank?.bankType == "-1") {
                if (AccountUtil.isWeChatBound(this)) {
                    withdrawType = 1
                    text_noted?.setText("微信名: " + SpUtil.getWeChatName(this))
                    tv_txt1?.setText("到微信钱包")
                }
            }else {
                withdrawType = 2
                bankName = selectedBank?.bankName
                cardNum = selectedBank?.cardNum
                cardOwner = selectedBank?.cardOwner
                // The stored last4Num gives the card suffix, e.g. "ICBC (尾号1234)".
                text_noted?.setText(bankName + " (尾号" + selectedBank?.last4Num + ")")
                tv_txt1?.setText("到账银行")
            }
        }
        tv_use?.setText("可提现余额 ￥$balance")
    }

    // Stored for the submit click, the bank-list click and onDestroy.
    override fun setPresenter(presenter: WithdrawContract.Presenter?) {
        mPresenter = presenter
    }

    override fun showBankList(list: MutableList<BankBean>?) {
        showBankPopup(list)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed result leaves the current selection unchanged.
        if (resultCode != Activity.RESULT_OK) return
        // The new card becomes the selection. Its last four characters, e.g. "1234" from
        // "6222001234", are shown in the label and saved as last4Num. That way a later initView
        // can rebuild the label from storage.
        if (requestCode == 10001) {
            withdrawType = 2
            cardOwner = data?.getStringExtra("cardOwner")
            cardNum = data?.getStringExtra("cardNum")
            bankName = data?.getStringExtra("bankName")
            text_noted?.setText(bankName + " (尾号" + cardNum?.substring(cardNum!!.length - 4) + ")")
            tv_txt1?.setText("到账银行")
            var bank = BankBean()
            bank.cardOwner = cardOwner
            bank.cardNum = cardNum
            bank.bankName = bankName
            bank.last4Num = cardNum?.substring(cardNum!!.length - 4)
            SpUtil.setSelectBank(this, GsonUtil.objectToJson(bank))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdraw)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter's resources together with the screen.
        mPresenter?.destroy()
    }

    override fun showReLoad() {
    }

    override fun showEmpty() {
    }

    override fun showNetError() {
    }


    override fun showError(code: String?, msg: String?) {
        ApiErrorHandler.showErrorMessage(this, code, msg)
    }

    override fun showLoad() {
        baseLoadingView.showLoading()
    }

    override fun showLoadFinish() {
        baseLoadingView.hideLoading()
    }

    var mPresenter: WithdrawContract.Presenter? = null

    // Inserts a WeChat entry with bankType "-1" at index 0 of the received list, shifting every
    // card down by one. The click handler reads the same list by position, so the two stay
    // aligned.
    fun showBankPopup(list: MutableList<BankBean>?) {
        var bean = BankBean()
        bean.bankName = "微信"
        bean.bankType = "-1"
        list?.add(0, bean)
        var popup = BankCardPopup(this, R.layout.pop_bank_list_layout)
        popup.updateBankList(list)
        popup.showPopBottom(this)
        // Adding a card closes the popup; the new card comes back through onActivityResult.
        popup.addBtn?.setOnClickListener {
            AddBankCardActivity.start(this)
            popup.closePop()
        }

        popup.adapter?.setOnItemClickLisntener { parent, view, position ->
            if (list?.get(position)?.bankType == "-1") {
                if (!AccountUtil.isWeChatBound(this)) {
                    toastMessage("请先绑定微信")
                    return@setOnItemClickLisntener
                }
                withdrawType = 1
                // Clears the card fields so no details of a card chosen earlier go into the body
                // of a WeChat withdrawal.
                bankName = ""
                cardNum = ""
                cardOwner = ""
                tv_txt1?.setText("到微信钱包")
                text_noted?.setText("微信名：" + SpUtil.getWeChatName(this))
            }else {
                withdrawType = 2
                bankName = list?.get(position)?.bankName
                cardNum = list?.get(position)?.cardNum
                cardOwner = list?.get(position)?.cardOwner
                text_noted?.setText(bankName + " (尾号" + list?.get(position)?.last4Num + ")")
                tv_txt1?.setText("到账银行")
            }
            // Whichever entry was picked is saved, the WeChat entry included, so initView restores
            // it on the next visit.
            SpUtil.setSelectBank(this, GsonUtil.objectToJson(list?.get(position)))
            popup.closePop()

        }
    }

    override fun onWithdrawSuccess(result:Any?) {
        // Posts MyWalletActivity's event code before opening the finished screen and closing this
        // one.
        EventBusUtil.post(EvenBean(MyWalletActivity.eventCode))
        WithDrawFinishedActivity.start(this)
        finish()
    }
}
