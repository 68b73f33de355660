// Stand-in for the Baidu SDK class BitmapDescriptor, written from the app's callers.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/** An icon: a drawable resource id, or a snapshot of a View (see {@link BitmapDescriptorFactory}). */
public final class BitmapDescriptor {
    private final int resourceId;
    private Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    /** The resource id given to fromResource, 0 for a view snapshot. */
    public int getResourceId() {
        return resourceId;
    }

    /** The snapshot made by fromView, null for a resource icon or after {@link #recycle()}. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
