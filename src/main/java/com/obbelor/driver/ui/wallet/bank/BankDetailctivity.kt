/*
 * Shows one bank card passed in the launch intent and lets the user unbind it after a
 * confirmation. The card arrives as a serialized BankBean under the "datas" extra, which initView
 * reads and initData displays. Confirming the dialog asks BankDetailPresenter to delete the card
 * by its id. On success, onBankDeleted clears any stored selected bank with the same last four
 * digits. It then posts an EvenBean carrying eventCode so the list screen reloads, and finishes.
 */
package com.obbelor.driver.ui.wallet.bank

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.obbelor.driver.R
import com.obbelor.driver.bean.BankBean
import com.obbelor.driver.bean.EvenBean
import com.obbelor.driver.util.ApiErrorHandler
import com.obbelor.driver.util2.DialogUtil
import com.gxtc.commlibrary.base.BaseTitleActivity
import com.gxtc.commlibrary.utils.EventBusUtil
import com.gxtc.commlibrary.utils.GsonUtil
import com.gxtc.commlibrary.utils.SpUtil
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.activity_bank_detailctivity.*

class BankDetailctivity : BaseTitleActivity(), BankDetailContract.View2 {

    companion object Launcher {

        /**
         * Status value that BankCardListActivity.onEven matches to recognize a deletion.
         */
        private var eventCode: Int = 501
        fun getEventCode(): Int {
            return eventCode
        }

        @JvmStatic
        fun start(contetx: Context, bean: BankBean?) {
            val intent = Intent(contetx, BankDetailctivity::class.java)
            intent.putExtra("datas", bean)
            contetx.startActivity(intent)
        }
    }

    var bank: BankBean? = null
    var detailPresenter: BankDetailContract.Presenter? = null

    override fun onBankDeleted(data: Any?) {
        if (!TextUtils.isEmpty(SpUtil.getSelectBank(this))) {
            val bankBean: BankBean? = (GsonUtil.jsonToBean(SpUtil.getSelectBank(this), BankBean::class.java)) as BankBean
            // The match uses only last4Num, so a stored selection with the same last four digits
            // is cleared even if it is a different card.
            if (bank?.last4Num.equals(bankBean?.last4Num)) {
                SpUtil.setSelectBank(this, "")
            }
        }

        EventBusUtil.post(EvenBean(eventCode))
        finish()
    }

    override fun initData() {
        super.initData()

        BankDetailPresenter(this)
        bank_name?.text = bank?.bankName
        card_status?.text = "储蓄卡"
        // bankLogoRes must be set, because the !! throws if it is null.
        bank_logo.setImageResource(bank?.bankLogoRes!!)
        last4_value?.text = "**** **** **** ${bank?.last4Num}"
    }

    override fun initListener() {
        super.initListener()
        delete?.setOnClickListener {
            DialogUtil.showConfirmDialog(this, "确定解除绑定?", View.OnClickListener {
                // Cancel only closes the dialog. Confirm starts the delete, whose result arrives
                // in onBankDeleted or showError.
                if (it.id == R.id.cancel) {
                    DialogUtil.dismissDialog()
                }
                if (it.id == R.id.confirm) {
                    detailPresenter?.deleteBank(bank?.id)
                }
            })
        }
    }

    override fun initView() {
        super.initView()
        baseHeadView.showBackButton({
            finish()
        })
        // A missing or null "datas" extra makes this cast throw, and initData reads bank
        // afterwards.
        bank = intent?.getSerializableExtra("datas") as BankBean
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_detailctivity)
    }


    override fun showError(code: String?, msg: String?) {
        ApiErrorHandler.showErrorMessage(this, code, msg)
    }

    override fun showEmpty() {
    }

    override fun setPresenter(presenter: BankDetailContract.Presenter?) {
        this.detailPresenter = presenter
    }

    override fun showLoad() {
        baseLoadingView.showLoading()
    }

    override fun showReLoad() {
    }

    override fun showLoadFinish() {
        baseLoadingView.hideLoading()
    }

    override fun showNetError() {
    }

    override fun onDestroy() {
        super.onDestroy()
        detailPresenter?.destroy()
    }
}
