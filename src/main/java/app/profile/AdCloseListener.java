package app.profile;

import c.d.b.a.a.b_2;
import c.d.b.a.a.i;

import com.zennerel.politicalbanners.MainActivity;

/**
 * d forwards to listener; a(int) is overridden to do nothing.
 */
public class AdCloseListener extends b_2
{
    public final i listener;

    public AdCloseListener(MainActivity activity, i listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void d(){
        listener.a.b();
    }

    @Override
    public void a(int i){}
}
