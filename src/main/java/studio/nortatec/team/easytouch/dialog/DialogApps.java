/*
 * Lets the user pick a launchable app from a grid and stores it as a favourite in the slot named
 * by the "POSITION" extra. onCreate sets up the window, reads the slot, wires the item click, then
 * starts a background load whose result replaces the grid's adapter on the main thread. Until that
 * load finishes, the grid shows the initially empty list. Clicking an item builds a BaseInfo from
 * the app's package name, saves it through PreferenceStore and closes the screen, while the back
 * icon closes it without saving.
 */
package studio.nortatec.team.easytouch.dialog;

import android.content.Context;
import android.content.Intent;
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
import unnamed.PreferenceStore;

public class DialogApps extends BaseActivity implements View.OnClickListener {
    private GridView gridView;
    private Context appContext;
    private List<ApplicationInfo> apps = new ArrayList<>();
    /**
     * Favourite slot index taken from the "POSITION" extra; it stays 0 when the extra is absent or
     * the intent is null.
     */
    private int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appContext = getApplicationContext();

        // requestWindowFeature has to run before setContentView or the platform throws; the two
        // flags let the picker appear over the lock screen and keep the display on while it is
        // open.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.dialog_apps);

        Intent intent = getIntent();

        if (intent != null) {
            position = intent.getIntExtra("POSITION", 0);
        }

        gridView = findViewById(R.id.gridview);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {
                // The item is read from whichever adapter is attached at click time, so after
                // loading it comes from the loaded list, not the empty initial one.
                ApplicationInfo appInfo = (ApplicationInfo) parent.getAdapter().getItem(position);

                // The click's position parameter shadows the field, so the save below names
                // DialogApps.this.position to use the slot rather than the grid index: tapping the
                // fifth app while opened for slot 2 stores it in slot 2.
                BaseInfo info = new BaseInfo(BaseType.KEY.ITEM_FAVOR.name(), ActionUtils.ActionIcon.NULL, 0, appInfo.packageName, false);

                // Store the chosen app in the favourite slot this dialog was opened for
                PreferenceStore.saveBaseInfoAt(appContext, info, DialogApps.this.position);

                finish();
            }
        });

        // loadApps returns at once, so the adapter set next wraps the still-empty list and is
        // replaced when the load completes.
        loadApps(this);

        gridView.setAdapter(new AppAdapter(this, apps));
        findViewById(R.id.fr_icon_back).setOnClickListener(this);
    }

    /**
     * Runs ActionUtils.getLaunchableApps on the thread pool executor, then swaps in a new adapter
     * over the result on the main thread; the activity is captured as context for the background
     * call.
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
                // The field is reassigned rather than filled, so the first adapter still points at
                // the old empty list and a fresh adapter is required.
                apps = result;
                gridView.setAdapter(new AppAdapter(DialogApps.this, apps));
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon registers this listener; any other id falls through with no action.
        switch (v.getId()) {
            case R.id.fr_icon_back:
                finish();
                break;
        }
    }

    /**
     * Grid adapter over ApplicationInfo entries; item ids are just positions, and label and icon
     * are looked up by package name each time a cell is bound.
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

            // Inflating only when no recycled view is passed in, and caching the child views in
            // the tag, avoids repeated findViewById calls while scrolling.
            if (view == null) {
                view = inflater.inflate(R.layout.item_app_favor, null);

                holder = new ViewHolder();
                holder.label = view.findViewById(R.id.categoryText);
                holder.icon = view.findViewById(R.id.categoryimage);
                view.setTag(holder);
            } else {
                holder = (DialogApps.AppAdapter.ViewHolder) view.getTag();
            }

            holder.icon.setAdjustViewBounds(true);
            holder.icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            // Label and icon are set on every bind, recycled cells included, so content left from
            // a reused view is always overwritten.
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
