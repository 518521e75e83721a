package com.cymevo.pianocity;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * The host's part: a device resolves getIdentifier("@mipmap/name", ...), as the app's adapters
 * ask for their icons; Robolectric's resource table doesn't skip the leading '@'.
 */
@Implements(value = AssetManager.class, minSdk = 34)
public class DeviceAssetManager extends ShadowArscAssetManager14 {

    @Implementation
    protected static int nativeGetResourceIdentifier(long ptr, String name, String defType, String defPackage) {
        String resourceName = name.startsWith("@") ? name.substring(1) : name;
        return ShadowArscAssetManager10.nativeGetResourceIdentifier(ptr, resourceName, defType, defPackage);
    }
}
