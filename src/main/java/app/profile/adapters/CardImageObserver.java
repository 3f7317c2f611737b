/*
 * Shows the bitmap it receives on one ProfileAdapter card's image view, passes the handle from
 * a(c_2) to the adapter's disposables through c, and ignores errors.
 */
package app.profile.adapters;

import android.graphics.Bitmap;

import d.a.r;
import d.a.u.c_2;

public class CardImageObserver implements r
{
    public final ProfileAdapter adapter;
    public final ProfileAdapter.ProfileViewHolder holder;

    public CardImageObserver(ProfileAdapter adapter, ProfileAdapter.ProfileViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void a(c_2 d) {
        adapter.disposables.c(d);
    }

    @Override
    public void a(Object o) {
        Bitmap bitmap = (Bitmap) o;
        holder.image.setImageBitmap(bitmap);
    }

    @Override
    public void a(Throwable e) {
    }
}
