/*
 * Edits the user's material list. Rows from the material table fill mData, and the adapter is
 * given that same list, so every change to mData is followed by a notify call. Nothing reaches the
 * database until save. save walks mData from top to bottom, deletes the rows marked by a long
 * press, and inserts or updates each complete row with its list index as the sort order. It then
 * posts AddNewMaterialData and closes the screen.
 */
package com.galtenix.l1.hiprint.main.ui.print.dragrecyclerview

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtenix.base.base.MainBaseActivity
import com.galtenix.db.app.DbHelper
import com.galtenix.db.greendao.entity.MaterialData
import com.galtenix.l1.common.utils.TimeUtils
import com.galtenix.l1.common.utils.UUIDUtils
import com.galtenix.l1.hiprint.R
import com.galtenix.l1.hiprint.main.bean.AddNewMaterialData
import com.galtenix.l1.hiprint.main.bean.MaterialBean
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 自定义材料: the stored materials in MyAdapter; "add" puts a new empty row on top, a long press
 * marks a row for deletion, "save" writes the rows to the database and tells PrintParameterView
 * ("AddNewMaterialData") to rebuild its material list.
 */
class CustomMaterialActivity : MainBaseActivity() {

    /**
     * This list is shared with MyAdapter; add and long press change it in place and then notify
     * the adapter.
     */
    private val mData = mutableListOf<MaterialBean>()
    private val mAdapter = MyAdapter(mData)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.custom_material_act)
        findViewById<ImageView>(R.id.v2_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.v2_title).setText(R.string.custom_material)
        // A null name, power, speed or path becomes an empty string, and the stored updateTime is
        // kept so that save can write it back.
        DbHelper.getMaterialDataHelper().findAll().forEach {
            mData.add(MaterialBean(it.key, it.name ?: "", it.power ?: "", it.speed ?: "", it.path ?: "", updateTime = it.updateTime ?: 0))
        }
        val ry = findViewById<RecyclerView>(R.id.mRecyclerView)
        ry.layoutManager = LinearLayoutManager(this)
        ry.adapter = mAdapter
        // A long press toggles the delete mark, so a second press clears it; marked rows are
        // removed only when the user saves.
        mAdapter.setOnItemLongClick { position, _ ->
            mData[position].deleteIconDisplay = !mData[position].deleteIconDisplay
            mAdapter.notifyItemChanged(position)
        }
        findViewById<TextView>(R.id.tv_add).setOnClickListener {
            // A new row gets a fresh key and goes to index 0, so it is saved with sort 0 and every
            // older row moves down one place.
            mData.add(0, MaterialBean(UUIDUtils.getUUID(), "", "", "", newItem = true))
            mAdapter.notifyDataSetChanged()
        }
        findViewById<TextView>(R.id.tv_save).setOnClickListener { save() }
    }

    private fun save() {
        val helper = DbHelper.getMaterialDataHelper()
        for (bean in mData) {
            // A null row means this key is not in the table yet, as for a new item.
            val row = helper.findByKey(bean.key)
            if (bean.deleteIconDisplay) {
                // A marked row that was never stored is simply dropped.
                row?.id?.let { helper.deleteById(it) }
                continue
            }
            // A row needs all three values; an unfinished new row is left out.
            if (bean.name.isEmpty() || bean.power.isEmpty() || bean.speed.isEmpty()) continue
            val data = row ?: MaterialData().apply {
                key = bean.key
                createTime = TimeUtils.getTimeStamp()
            }
            data.name = bean.name
            data.power = bean.power
            data.speed = bean.speed
            data.path = bean.path
            // The sort value is the row's position in mData, for example 2 for the third row;
            // deleted and skipped rows still take up an index, so the values can have gaps.
            data.sort = mData.indexOf(bean)
            // A new row has updateTime 0 and gets the save time; a loaded row keeps the time it
            // was stored with, even when it has been edited.
            data.updateTime = if (bean.updateTime > 0) bean.updateTime else TimeUtils.getTimeStamp()
            helper.insertOrUpdate(data)
        }
        // This is posted after the loop even if nothing changed, so listeners rebuild on every
        // save.
        LiveEventBus.get<AddNewMaterialData>("AddNewMaterialData").post(AddNewMaterialData(true))
        finish()
    }
}
