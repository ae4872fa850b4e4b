package app.installations;

import ub.j_2;

/**
 * Supplies an installation auth token and an installation id, each wrapped in j_2.
 */
public interface InstallationsTokenSource {

  j_2<com.google.firebase.installations.g_2> getAuthToken(boolean forceRefresh);

  j_2<String> getId();
}
