// Stand-in for LitePal's model base class (org.litepal.crud.LitePalSupport). The app's one model
// (SearchHistoryTB) only extends it; no save/find/delete is called on it anywhere.
package org.litepal.crud;

public class LitePalSupport {
}
