/*
 * Connects a NotesActivity to four views found by id under a source view, and later disconnects
 * them. The constructor fills the toolbar, drawer layout, navigation view and root view fields,
 * and fails with an exception naming the field when a required view is missing or has the wrong
 * type. unbind clears its own target before nulling those fields, so it can run only once.
 */
package com.prilelia.resume.notes.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.prilelia.resume.R;

public class NotesActivity_ViewBinding implements Unbinder {
  private NotesActivity target;

  public NotesActivity_ViewBinding(NotesActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mDrawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawer'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    // Only the root view is looked up without a type check, so any view with the id root_view is
    // accepted.
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
  }

  @Override
  public void unbind() {
    NotesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mDrawer = null;
    target.navigationView = null;
    target.rootView = null;
  }
}
