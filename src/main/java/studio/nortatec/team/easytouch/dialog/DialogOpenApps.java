/*
 * Shows the same grid of launchable apps, but a tap launches the chosen app instead of storing it,
 * then closes the screen. onCreate requests a title-less window that shows over the lock screen,
 * wires the item click and back icon, and starts a background load through
 * ActionUtils.getLaunchableApps. The grid begins with an empty adapter; when the load returns, the
 * main thread replaces both the apps field and the adapter. The click wraps the package name in a
 * BaseInfo of type ITEM_FAVOR so ActionUtils.launchApp can handle it.
 */
package studio.nortatec.team.easytouch.dialog;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import studio.nortatec.team.easytouch.R;
import studio.nortatec.team.easytouch.activity.BaseActivity;
import studio.nortatec.team.easytouch.model.BaseInfo;
import studio.nortatec.team.easytouch.model.BaseType;

import unnamed.ActionUtils;

public class DialogOpenApps extends BaseActivity implements View.OnClickListener {
    private GridView gridView;
    private Context appContext;
    private List<ApplicationInfo> apps = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The application context is kept for the launch so it does not depend on this activity,
        // which finishes right after the click.
        appContext = getApplicationContext();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Reuses the dialog_apps layout, so the gridview and fr_icon_back ids must exist in it.
        setContentView(R.layout.dialog_apps);

        gridView = findViewById(R.id.gridview);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {
                // getItem reads the current adapter's list; before loading completes the grid is
                // empty, so there is nothing to tap.
                ApplicationInfo appInfo = (ApplicationInfo) parent.getAdapter().getItem(position);

                // Same BaseInfo shape that the favourite picker saves, with only the package name
                // varying, so launchApp treats a picked app like a stored favourite.
                ActionUtils.launchApp(new BaseInfo(BaseType.KEY.ITEM_FAVOR.name(), ActionUtils.ActionIcon.NULL, 0, appInfo.packageName, false), appContext);

                // Finishing after the launch closes the picker so it does not remain behind the
                // launched app.
                finish();
            }
        });

        loadApps(this);

        gridView.setAdapter(new AppAdapter(this, apps));
        findViewById(R.id.fr_icon_back).setOnClickListener(this);
    }

    /**
     * Listing installed apps runs off the main thread; onPostExecute then rebinds the grid on the
     * main thread.
     */
    private void loadApps(final Context context) {
        new AsyncTask<Void, Void, List<ApplicationInfo>>() {
            @Override
            protected List<ApplicationInfo> doInBackground(Void... arg) {
                return loadAppsInBackground(arg);
            }

            @Override
            protected void onPostExecute(List<ApplicationInfo> result) {
                showApps(result);
            }

            protected List<ApplicationInfo> loadAppsInBackground(Void... args) {
                return ActionUtils.getLaunchableApps(context);
            }

            protected void showApps(List<ApplicationInfo> result) {
                // Assigning a new list leaves the earlier adapter bound to the old empty list,
                // which is why a new adapter is attached next.
                apps = result;
                gridView.setAdapter(new AppAdapter(DialogOpenApps.this, apps));
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fr_icon_back:
                finish();
                break;
        }
    }

    /**
     * ApplicationInfo is what getItem returns, and the click handler casts it back to that type.
     */
    public class AppAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;
        private List<ApplicationInfo> apps;

        public AppAdapter(Context context, List<ApplicationInfo> list) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.apps = list;
        }

        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object getItem(int position) {
            return apps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;

            if (view == null) {
                // Passing null as the parent means the grid does not supply layout parameters for
                // the item root when it is inflated.
                view = inflater.inflate(R.layout.item_app_favor, null);

                holder = new ViewHolder();
                holder.label = view.findViewById(R.id.categoryText);
                holder.icon = view.findViewById(R.id.categoryimage);
                view.setTag(holder);
            } else {
                holder = (DialogOpenApps.AppAdapter.ViewHolder) view.getTag();
            }

            holder.icon.setAdjustViewBounds(true);
            holder.icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            holder.label.setText(ActionUtils.getAppLabel(apps.get(position).packageName, context));
            holder.icon.setImageDrawable(ActionUtils.getAppIcon(apps.get(position).packageName, context));

            return view;
        }

        class ViewHolder {
            TextView label;
            ImageView icon;
        }
    }
}
