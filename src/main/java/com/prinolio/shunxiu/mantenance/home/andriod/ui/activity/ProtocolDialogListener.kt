/*
 * Reacts to the agreement dialog: accepting it ticks the protocol box on the bound pay sheet and
 * enables its pay button, while closing it leaves the sheet unchanged.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import com.prinolio.shunxiu.mantenance.home.andriod.view.dialog.AgreeDialog
import com.prinolio.shunxiu.mantenance.home.andriod.view.dialog.SelectBuyVipPaySheetDialog

class ProtocolDialogListener(private val sheet: SelectBuyVipPaySheetDialog) : AgreeDialog.DialogListener {
    override fun yes() {
        sheet.setProtocolChecked(true)
        sheet.setButtonEnabled(true)
    }

    override fun close() {

    }

}
