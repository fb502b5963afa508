/*
 * Hosts a ChatHeadFragment and stops ChatHeadService when the fragment asks for it. It does this
 * by binding to the service and, once the binder arrives, unbinding and calling stopSelf on the
 * service.
 */
package studio.nortatec.team.easytouch.floatingview;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import studio.nortatec.team.easytouch.R;

import unnamed.ChatHeadFragment;

public class ChatHeadActivity extends Activity implements ServiceConnection, ChatHeadFragment.Listener {

    private ChatHeadService boundService;

    /**
     * Stopping goes through a bind: BIND_AUTO_CREATE creates the service if it is not running, and
     * the work continues in onServiceConnected.
     */
    @Override
    public void onStopService() {
        Intent serviceIntent = new Intent(this, ChatHeadService.class);
        bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_activity_chathead);
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the "chathead" fragment itself, and adding it again would duplicate it.
        if (savedInstanceState == null) {
            Fragment contentFragment = ChatHeadFragment.newInstance();
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.container, contentFragment, "chathead");
            transaction.commit();
        }
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // getService reads a weak reference, so it can return null; in that case nothing is
        // unbound or stopped.
        boundService = ((ChatHeadService.ServiceBinder) service).getService();
        // Once bound, release the binding and stop the service
        if (boundService != null) {
            unbindService(this);
            boundService.stopSelf();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
        boundService = null;
    }

}
