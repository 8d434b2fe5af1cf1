/*
 * Collects a bank card's owner, number and bank, and submits them through
 * AddBankCardContract.Presenter. A card number of 16 to 19 characters is sent for validation.
 * showBankType stores bankId and bankType and fills choose_btn only for a debit card, while
 * showError clears choose_btn. Each change to choose_btn reruns updateCommitState, which enables
 * commit only while valid is true and all three fields hold text. On success, onBankAdded returns
 * owner, bank name and number as RESULT_OK extras and finishes.
 */
package com.obbelor.driver.ui.wallet.bank

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import com.obbelor.driver.R
import com.obbelor.driver.bean.BankTypeBean
import com.obbelor.driver.util2.SpanTextHelper
import com.obbelor.driver.popup.InputPopup2
import com.obbelor.driver.util.ApiErrorHandler
import com.gxtc.commlibrary.base.BaseTitleActivity
import com.gxtc.commlibrary.utils.SpUtil
import com.gxtc.commlibrary.utils.WindowUtil
import kotlinx.android.synthetic.main.activity_add_bank_card2.*

class AddBankCardActivity : BaseTitleActivity(), AddBankCardContract.View2 {

    // initData creates BankPresenter without keeping it, so this reference arrives only through
    // setPresenter. Until then every presenter?. call does nothing.
    private var presenter: AddBankCardContract.Presenter? = null
    // Starts true, so commit depends only on the fields until a lookup. It becomes false on a
    // rejected card or on showError, and only an accepted showBankType sets it true again.
    var valid: Boolean = true
    // bankId and bankType hold the last lookup's values and are sent with commit; a null bean sets
    // both to null.
    var bankId: String? = null
    var bankType: String? = null

    override fun setPresenter(presenter: AddBankCardContract.Presenter?) {
        this.presenter = presenter
    }

    override fun initData() {
        super.initData()
        et_host?.text = SpUtil.getUserName(this)
        BankPresenter(this)
    }

    override fun initListener() {
        super.initListener()
        commit?.setOnClickListener {
            presenter?.submitBankCard(
                choose_btn?.text?.toString(),
                et_cardnum?.text?.toString(),
                bankId,
                et_host?.text?.toString(),
                bankType
            )
        }

        choose_btn?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateCommitState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })

        et_cardnum?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Each length from 16 to 19 sends its own validation, so typing 19 digits triggers
                // four. Shorter or longer numbers send nothing and leave choose_btn and valid
                // unchanged.
                if (!TextUtils.isEmpty(s?.toString())) {
                    // Only card numbers of 16 to 19 digits are sent for verification
                    if (s?.toString()!!.length >= 16 && s?.toString()!!.length <= 19) {
                        presenter?.validateCardNo(s?.toString())
                    }
                } else {
                    // Clearing choose_btn fires its watcher, which reruns updateCommitState.
                    // Commit is also disabled directly here, and valid keeps its last value.
                    choose_btn?.setText("")
                    commit?.setEnabled(false)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })

        noticed?.setOnClickListener {
            showWarningDialog()
        }
    }

    override fun initView() {
        super.initView()
        baseHeadView.showTitle("添加银行卡")
            .showBackButton { finish() }
    }

    // Apart from the rejection path in showBankType, this runs only from choose_btn's watcher.
    // et_host has no watcher, so editing the owner name alone does not update commit.
    fun updateCommitState() {
        if (!valid) {
            commit?.isEnabled = false
            return
        }
        if (TextUtils.isEmpty(et_host?.text?.toString())
            || TextUtils.isEmpty(choose_btn?.text?.toString())
            || TextUtils.isEmpty(et_cardnum?.text?.toString())
        ) {
            commit?.isEnabled = false
        } else {
            commit?.isEnabled = true
        }
    }

    fun showWarningDialog() {
        val view = InputPopup2(this, R.layout.warm_layout)
        // The title's drawables are stripped, and below, cancel and the divider are hidden, so
        // only the restyled confirm button remains.
        view.titleView?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        view.titleView?.text = resources.getString(R.string.withdraw_warm)
        // The cast requires the title's parent to use LinearLayout params; the 15dp top margin is
        // converted to pixels for this device.
        val params = view.titleView?.layoutParams as LinearLayout.LayoutParams
        params.topMargin = WindowUtil.dip2px(this, 15f)
        view.cancelButton?.visibility = View.GONE
        view.dividerView?.visibility = View.GONE
        view.confirmButton?.text = resources.getString(R.string.i_see_string)
        view.confirmButton?.setTextColor(resources.getColor(R.color.FF4D72E9))
        view.confirmButton?.setBackgroundResource(R.drawable.selector_part_bottom_4)
        // Colors the first five characters of the notice red
        SpanTextHelper.highlightLargeRange(
            view.titleView,
            resources.getString(R.string.withdraw_warm), 0, 5, "#FF4444"
        )
        view.showPopCenter(this)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_bank_card2)
    }

    override fun showBankType(bean: BankTypeBean?) {
        bankType = bean?.bankType
        bankId = bean?.bankId
        // A null bean or cardType is no debit card either. bankType is stored before this check, so
        // it also holds a rejected card's type, while choose_btn keeps its previous text; commit is
        // disabled.
        if (bean?.cardType?.contains("储蓄卡") != true) {
            valid = false
            updateCommitState()
            showToast("只能绑定储蓄卡")
            return
        }
        // Set before setText, whose change fires choose_btn's watcher. updateCommitState then sees
        // true and can enable commit once all fields hold text.
        valid = true
        choose_btn?.setText(bean?.bankType)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.destroy()
    }

    override fun onBankAdded(data: Any?) {
        val intent = Intent().apply {
            putExtra("cardOwner", et_host?.getText()?.toString())
            putExtra("bankName", choose_btn?.getText()?.toString())
            putExtra("cardNum", et_cardnum?.getText()?.toString())
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun showError(errorId: String?, msg: String?) {
        // Clearing choose_btn triggers its watcher, and with valid now false, updateCommitState
        // disables commit until an accepted showBankType.
        valid = false
        choose_btn?.setText("")
        ApiErrorHandler.showErrorMessage(this, errorId, msg)
    }

    override fun showNetError() {

    }

    override fun showLoad() {
        baseLoadingView.showLoading()
    }

    override fun showLoadFinish() {
        baseLoadingView.hideLoading()
    }

    override fun showEmpty() {

    }

    override fun showReLoad() {

    }

    companion object Launcher {
        // Started for a result so the caller receives the added card
        @JvmStatic
        fun start(context: Context) {
            // The cast requires context to be an Activity. The caller's onActivityResult receives
            // request code 10001 with RESULT_OK and the extras set in onBankAdded.
            val intent = Intent(context, AddBankCardActivity::class.java)
            (context as Activity).startActivityForResult(intent, 10001)
        }
    }
}
