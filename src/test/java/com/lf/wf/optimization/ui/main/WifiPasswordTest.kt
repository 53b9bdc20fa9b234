/*
 * Robolectric tests for the saved Wi-Fi password list and its add/edit form, which share one JSON
 * list stored under password_list in SpUtil. store() seeds that list with PasswordInfo entries
 * whose fields derive from the id; for example, id 3 gives r3, n3, p3 and type 3. stored() reads
 * the list back with Gson, so each test checks what a UI action wrote. List rows exist only after
 * rows() forces measure and layout. form() opens the editor with a password_id, and the list
 * passes -1 when adding.
 */
package com.lf.wf.optimization.ui.main

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.lib.common.util.SpUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lf.wf.optimization.R
import com.lf.wf.optimization.bean.PasswordInfo
import com.common.lib.core.dialog.DeletePasswordDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WifiPasswordTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    private fun store(vararg ids: Int) = SpUtil.putString("password_list", Gson().toJson(ids.map {
        // The type is id % 4, so ids 1 to 4 map to types 1, 2, 3 and 0.
        PasswordInfo().apply { id = it; remarks = "r$it"; name = "n$it"; password = "p$it"; type = it % 4 }
    }))

    /**
     * The TypeToken keeps the List<PasswordInfo> element type that Gson needs, which a plain class
     * literal would lose.
     */
    private fun stored(): List<PasswordInfo> =
        Gson().fromJson(SpUtil.getString("password_list"), object : TypeToken<List<PasswordInfo>>() {}.type)

    private fun listScreen() = Robolectric.buildActivity(WifiPasswordDSActivity::class.java).setup().get()

    /**
     * View holders exist only after a measure and layout pass, so every lookup goes through this.
     */
    private fun rows(a: WifiPasswordDSActivity): RecyclerView = a.findViewById<RecyclerView>(R.id.recycler_view).apply {
        measure(0, 0); layout(0, 0, 1080, 1920)
    }

    private fun tapRow(a: WifiPasswordDSActivity, row: Int, id: Int) =
        rows(a).findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(id).performClick()

    private fun form(id: Int) = Robolectric.buildActivity(AddWifiPasswordDSActivity::class.java,
        Intent().putExtra("password_id", id)).setup().get()

    private fun AddWifiPasswordDSActivity.type(v: Int, text: String) = findViewById<EditText>(v).setText(text)

    private fun AddWifiPasswordDSActivity.fillAndSave() {
        type(R.id.et_remarks, "office"); type(R.id.et_name, "net"); type(R.id.et_password, "pw")
        // Selecting iv_type_sc must lead to the entry being saved with type 2.
        findViewById<View>(R.id.iv_type_sc).performClick()
        findViewById<View>(R.id.tv_add_password).performClick()
    }

    @Test
    fun listShowsEntriesOrEmptyView() {
        val empty = listScreen()
        // With no entries, the list shows a single placeholder row whose first child carries the
        // empty text.
        assertEquals("暂无保存的WiFi密码", ((rows(empty).getChildAt(0) as ViewGroup).getChildAt(0) as TextView).text)
        store(1, 3)
        val row = rows(listScreen()).findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("r3", row.findViewById<TextView>(R.id.port_name).text)
        assertEquals("n3", row.findViewById<TextView>(R.id.name).text)
        assertEquals("p3", row.findViewById<TextView>(R.id.password).text)
        // The row for id 3 has type 3, which must show the blank_state mipmap. Both resource ids
        // are compared as longs.
        assertEquals(R.mipmap.blank_state.toLong(), shadowOf(row.findViewById<android.widget.ImageView>(R.id.type).drawable).createdFromResId.toLong())
    }

    @Test
    fun addSavesWithNextIdAndListReloads() {
        // With ids 1, 3 and 7 stored, the new entry must get id 8, one above the largest id rather
        // than the count plus one, which would be 4.
        store(1, 3, 7)
        val list = listScreen()
        list.findViewById<View>(R.id.tv_password_add).performClick()
        val started = shadowOf(list).nextStartedActivityForResult
        // Tapping add starts the form for a result with request code 999 and password_id -1.
        assertEquals(999, started.requestCode)
        assertEquals(-1, started.intent.getIntExtra("password_id", 0))
        val add = form(-1)
        add.fillAndSave()
        assertTrue(add.isFinishing)
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        val added = stored().last()
        assertEquals(listOf(8, 2, "net", "pw"), listOf(added.id, added.type, added.name, added.password))
        // Result code 0 is RESULT_CANCELED, yet the list must still reload to four rows, so it
        // refreshes on any return.
        shadowOf(list).receiveResult(started.intent, 0, null)
        assertEquals(4, rows(list).adapter!!.itemCount)
    }

    @Test
    fun editChangesEntryInPlace() {
        store(1, 2)
        val list = listScreen()
        tapRow(list, 1, R.id.iv_icon_edit)
        val started = shadowOf(list).nextStartedActivityForResult
        assertEquals(2, started.intent.getIntExtra("password_id", 0))
        val edit = Robolectric.buildActivity(AddWifiPasswordDSActivity::class.java, started.intent).setup().get()
        assertEquals("n2", edit.findViewById<EditText>(R.id.et_name).text.toString())
        // Entry 2 has type 2, so the edit form must preselect iv_type_sc.
        assertTrue(edit.findViewById<View>(R.id.iv_type_sc).isSelected)
        edit.type(R.id.et_password, "new")
        edit.findViewById<View>(R.id.tv_add_password).performClick()
        // Editing must replace the entry in place, keeping both ids and their order.
        assertEquals(listOf(1, 2), stored().map { it.id })
        assertEquals(listOf("new", 2), stored()[1].let { listOf(it.password, it.type) })
    }

    @Test
    fun deleteAsksThenRemovesById() {
        store(1, 2)
        val list = listScreen()
        tapRow(list, 0, R.id.iv_icon_delete)
        // The delete icon only opens a dialog; the list changes after its confirm button.
        assertEquals(listOf(1, 2), stored().map { it.id })
        (ShadowDialog.getLatestDialog() as DeletePasswordDialog).findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals(listOf(2), stored().map { it.id })
        assertEquals(1, rows(list).adapter!!.itemCount)
    }

    @Test
    fun tappingNameOrPasswordCopiesIt() {
        store(1)
        val list = listScreen()
        val clipboard = list.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        tapRow(list, 0, R.id.tv_ssid_value)
        assertEquals("n1", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
        tapRow(list, 0, R.id.tv_pwd_value)
        assertEquals("p1", clipboard.primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun newEntryRefusedAtThirty() {
        // Fills the list with ids 1 to 30, so a new entry would be the 31st.
        store(*IntArray(30) { it + 1 })
        val add = form(-1)
        add.fillAndSave()
        assertEquals("最多添加30个", ShadowToast.getTextOfLatestToast())
        assertEquals(30, stored().size)
        assertFalse(add.isFinishing)
    }

    @Test
    fun checksRunInOrderAndStop() {
        val add = form(-1)
        val save = add.findViewById<View>(R.id.tv_add_password)
        // Each tap reports only the first empty field, checked in the order remarks, name,
        // password. Filling one field per pass moves the check to the next.
        val steps = listOf(R.id.et_remarks to "请输入备注", R.id.et_name to "请输入wifi名称", R.id.et_password to "请输入wifi密码")
        for ((field, toast) in steps) {
            save.performClick()
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
            add.type(field, "x")
        }
        save.performClick()
        // With all text filled but no location type chosen, the save is refused, nothing is
        // written and the form stays open.
        assertEquals("请选择wifi地点", ShadowToast.getTextOfLatestToast())
        assertEquals("", SpUtil.getString("password_list"))
        assertFalse(add.isFinishing)
    }
}
