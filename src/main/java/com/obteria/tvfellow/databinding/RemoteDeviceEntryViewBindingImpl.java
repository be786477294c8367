/*
 * Binds a RemoteDevice to one device row. It fills the name text, falling back to the serial when
 * the name is null, hides the context button for mobile devices and passes the device to a
 * type-text adapter. Setters record changes as bits in mDirtyFlags and ask for a rebind.
 * executeBindings later copies and clears those bits under the lock and applies only the branches
 * they select. The constructor maps the inflated view tree into an array, feeds its slots to the
 * superclass fields, then marks everything dirty so the first pass fills every view.
 */
package com.obteria.tvfellow.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obteria.tvfellow.R;

public class RemoteDeviceEntryViewBindingImpl extends RemoteDeviceEntryViewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views found only by id take slots 4 to 6 of the bindings array. Slot 0 is the root
        // LinearLayout and slots 1 to 3 are the three bound TextViews, matching the casts in the
        // private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cellbackground, 4);
        sViewsWithIds.put(R.id.remoteEntryRoot, 5);
        sViewsWithIds.put(R.id.deviceTypeImage, 6);
    }

    public RemoteDeviceEntryViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: four tagged views plus the three ids listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private RemoteDeviceEntryViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[0]
            );
        // The bound views are located through their tags during mapping; the tags are cleared once
        // the fields hold the references.
        this.contextButton.setTag(null);
        this.deviceName.setTag(null);
        this.deviceType.setTag(null);
        this.root.setTag(null);
        setRootTag(root);
        // Starts with the 0x4 bit set, so the first executeBindings call runs every branch even if
        // no setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing is enough here, because executeBindings tests 0x5
                // and 0x4 alone satisfies that test.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero bit means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 4 and 9 are the variable ids for device and imageBackground. Any other id returns
        // false, so callers can tell the variable is not part of this layout.
        if (4 == variableId) {
            setDevice((com.obteria.com.vanek_core.model.remote.RemoteDevice) variable);
        }
        else if (9 == variableId) {
            setImageBackground((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDevice(@Nullable com.obteria.com.vanek_core.model.remote.RemoteDevice Device) {
        this.mDevice = Device;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Raises a change event for property 4, then schedules a rebind that will run
        // executeBindings.
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public void setImageBackground(@Nullable java.lang.String ImageBackground) {
        this.mImageBackground = ImageBackground;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so a setter running meanwhile leaves fresh
        // bits for the next pass instead of losing them.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean deviceNameJavaLangObjectNull = false;
        java.lang.String deviceName = null;
        com.obteria.com.vanek_core.model.remote.RemoteDevice device = mDevice;
        int DeviceTypeMobileGetTypeInt1 = 0;
        int deviceTypeVisibilityInt1 = 0;
        java.lang.String deviceSerial = null;

        // 0x5 is device (0x1) or rebind-all (0x4). When neither is set, no view is touched.
        if ((dirtyFlags & 0x5L) != 0) {

                // A null device leaves type at 0 and the name null. The name then falls back to
                // the serial, which also stays null because the serial read checks for null too.
                if (device != null) {
                    // read device.type
                    deviceTypeVisibilityInt1 = device.getType();
                    // read device.name
                    deviceName = device.getName();
                }

                // read com.obteria.com.vanek_core.model.remote.RemoteDevice.DeviceType.Mobile.getType()
                DeviceTypeMobileGetTypeInt1 = com.obteria.com.vanek_core.model.remote.RemoteDevice.DeviceType.Mobile.getType();
            // Bits 0x40 and 0x20 record whether the name was null; only 0x40 is acted on, by
            // gating the serial read below.
            deviceNameJavaLangObjectNull = (deviceName) == (null);
            if((dirtyFlags & 0x5L) != 0) {
                if(deviceNameJavaLangObjectNull) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                    // 0x10 and 0x8 record the mobile and non-mobile cases; the visibility line
                    // below repeats the same comparison to pick the value.
                    dirtyFlags |= deviceTypeVisibilityInt1==(DeviceTypeMobileGetTypeInt1)?(0x10L):(0x8L);
            }

                // read device.type==com.obteria.com.vanek_core.model.remote.RemoteDevice.DeviceType.Mobile.getType() ? android.view.View.GONE : android.view.View.VISIBLE
                deviceTypeVisibilityInt1 = ((deviceTypeVisibilityInt1) == (DeviceTypeMobileGetTypeInt1)) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
        }
        // the serial is only read when the device has no name
        if ((dirtyFlags & 0x40L) != 0) {
            if (device != null) {
                // read device.serial
                deviceSerial = device.getSerial();
            }
        }

        // Example: name "Living room" shows "Living room"; name null and serial "ABC123" shows
        // "ABC123".
        if ((dirtyFlags & 0x5L) != 0) {

                // read deviceName == null ? device.serial : deviceName
                deviceName = deviceNameJavaLangObjectNull ? deviceSerial : deviceName;
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Mobile devices get GONE, so the button takes no layout space; every other type gets
            // VISIBLE.
            this.contextButton.setVisibility(deviceTypeVisibilityInt1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.deviceName, deviceName);
            // The adapter receives the device itself, which may be null.
            com.obteria.tvfellow.utils.ImageBindingAdapter.setDeviceTypeText(this.deviceType, device);
        }
    }
    // dirty flags: 0x1 device, 0x4 rebind all; higher bits select branches in executeBindings
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
