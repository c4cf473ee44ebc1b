package routelist;

import app.shell.AppComponent;

import com.norvovia.read.BaseReadApplication;

/**
 * The route list's own branch of DeferredTask (type 0): loads the user's routes, ordered by date,
 * and posts the cursor to the view model. DeferredTask's other branches are library code.
 */
public final class RouteLoadTask implements Runnable {
    public final RouteListFragment.RouteListViewModel viewModel;
    public final AppComponent application;

    public RouteLoadTask(RouteListFragment.RouteListViewModel viewModel, AppComponent application) {
        this.viewModel = viewModel;
        this.application = application;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.viewModel.routes
                .postValue(((BaseReadApplication) this.application).database.userDbHelper.getReadableDatabase()
                .query("routes", null, null, null, null, null, "date ASC"));
    }
}
