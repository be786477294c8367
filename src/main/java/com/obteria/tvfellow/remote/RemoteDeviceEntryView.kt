/*
 * Shows one remote device as a selectable row in a FlexibleAdapter list, and highlights the row
 * whose serial matches the device last emitted by a shared BehaviorSubject. The item builds its
 * ViewHolder from a data-bound layout. Each bind subscribes to the subject, and every emission
 * works out whether this row is selected and passes the device, position and flag to the holder's
 * bindData, which sets the type glyph and the colours. The subscription is stored on both the item
 * and the holder so the next bind of either can dispose it first.
 */
package com.obteria.tvfellow.remote

import android.content.Context
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.obteria.com.vanek_core.model.remote.RemoteDevice
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.R
import com.obteria.tvfellow.adapter.HeaderItem
import com.obteria.tvfellow.databinding.RemoteDeviceEntryViewBinding
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

class RemoteDeviceEntryView(var device : RemoteDevice?, val connectedDevice: BehaviorSubject<RemoteDevice>): AbstractFlexibleItem<RemoteDeviceEntryView.ViewHolder>() {
    var viewholder : RemoteDeviceEntryView.ViewHolder? = null
    var selected : Boolean = false
    private val TAG = javaClass.name
    private var header : HeaderItem? = null
    private var disposable : Disposable? = null

    /**
     * Items are equal when their device serials match, and also when both serials are null, so the
     * adapter identifies rows by serial rather than by object.
     */
    override fun equals(other: Any?): Boolean {
        if (other is RemoteDeviceEntryView) {
            if (device?.serial == other.device?.serial) {
                return true
            }
        }
        return false
    }

    override fun hashCode(): Int {
        // Zero when device or its serial is null. Otherwise the serial hash, matching equals.
        return device?.serial?.hashCode() ?: 0
    }

    override fun getLayoutRes(): Int {
        return R.layout.remote_device_entry_view
    }

    override fun createViewHolder(
        view: View?,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?
    ): ViewHolder {
        // The non-null assertions on view, adapter and the binding throw before any holder is
        // built if one of them is null.
        view!!
        val bind = DataBindingUtil.bind<RemoteDeviceEntryViewBinding>(view)
        adapter!!
        return ViewHolder(bind!!, view, adapter)
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        holder: ViewHolder?,
        position: Int,
        payloads: MutableList<Any?>?
    ) {
        // Keeps a reference to the holder from the latest bind.
        viewholder = holder
        // BehaviorSubject replays its latest device on subscribe, so the row is coloured
        // immediately, not only on the next change. Each bind replaces the previous subscription
        // of this row and of the holder.
        disposable?.dispose()
        holder?.disposable?.dispose()
        disposable = connectedDevice.subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe {
            // Example: if the connected serial is "A", the row for serial "A" gets true and every
            // other row gets false. A null device matches only an emission whose serial is also
            // null.
            val didSelect = this.device?.serial == it.serial
            selected = didSelect
            holder?.bindData(device, position, didSelect)
        }
        // Storing the subscription on the holder lets whichever item binds this recycled holder
        // next dispose it. Otherwise a stale item could keep recolouring a view that now shows
        // another device.
        holder?.disposable = disposable
    }

    /**
     * Clicks on the row root and on the context button go to FlexibleViewHolder's own click
     * handling, because the holder registers itself as the listener.
     */
    class ViewHolder : FlexibleViewHolder {
        private val TAG = javaClass.simpleName
        private lateinit var itemBinding : RemoteDeviceEntryViewBinding

        val adapter : FlexibleAdapter<*>
        var disposable : Disposable? = null
        private lateinit var context: Context
        constructor(view: View?, adapter: FlexibleAdapter<*>): super(view, adapter) {
            this.adapter = adapter
        }

        /**
         * bindData needs this constructor, because the one-argument form leaves itemBinding
         * uninitialised and any access to it would throw.
         */
        constructor(binding: RemoteDeviceEntryViewBinding, view: View?, adapter: FlexibleAdapter<*>) : this(view, adapter) {
            itemBinding = binding
            itemBinding.root.setOnClickListener(this)
            itemBinding.contextButton.setOnClickListener(this)
            this.context = view?.context!!
        }

        fun bindData(remoteDevice: RemoteDevice?, position: Int, selected : Boolean) {
            itemBinding.device = remoteDevice

            // A null device gives a null type, which matches no branch and takes the else glyph,
            // the same glyph as STB.
            val type = remoteDevice?.type

            // Icon font glyph for the device type
            val text = when (type) {
                RemoteDevice.DeviceType.STB.type -> {
                    "\uf26c"
                }
                RemoteDevice.DeviceType.Mobile.type -> {
                    "\uf3ce"
                }
                RemoteDevice.DeviceType.Chromecast.type -> {
                    "\ue23e"
                }
                else -> {
                    "\uf26c"
                }
            }
            itemBinding.deviceTypeImage.text = text

            // Selected rows invert the colour pair: the background uses the text colour and the
            // text uses the background colour.
            val cellBackgroundColor = if (selected) {ColorManager.cellBackgroundText()} else { ColorManager.cellBackground()}
            val cellTextColor = if (selected) {ColorManager.cellBackground()} else { ColorManager.cellBackgroundText()}

            itemBinding.remoteEntryRoot.setBackgroundColor(cellBackgroundColor)
            itemBinding.deviceName.setTextColor(cellTextColor)
            itemBinding.deviceType.setTextColor(cellTextColor)
            itemBinding.contextButton.setTextColor(cellTextColor)
            itemBinding.deviceTypeImage.setTextColor(cellTextColor)

            // Applies the new device to the layout now instead of on the next binding pass, so a
            // recycled row does not briefly show the previous device.
            itemBinding.executePendingBindings()
        }
    }
}
