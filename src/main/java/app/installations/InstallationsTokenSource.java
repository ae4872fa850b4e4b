package app.installations;

import com.google.android.gms.tasks.Task;

/**
 * Supplies an installation auth token and an installation id, each wrapped in a Task.
 */
public interface InstallationsTokenSource {

  Task<com.google.firebase.installations.InstallationTokenResult> getAuthToken(boolean forceRefresh);

  Task<String> getId();
}
