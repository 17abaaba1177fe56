/*
 * Hosts the module's screens under one navigation controller and adapts to whichever layout
 * variant is inflated. onCreate installs the toolbar as action bar, wires the optional fab, then
 * set_up_nav picks an app bar configuration depending on whether a drawer or a bottom navigation
 * view exists. That configuration is stored in appBarConfiguration and later read by
 * onSupportNavigateUp. Without a drawer, settings is offered through an overflow menu that
 * onOptionsItemSelected routes to the settings destination.
 */
package com.teldevio.module.nmb.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.teldevio.module.nmb.R;
import com.teldevio.module.nmb.databinding.NmbActivityBinding;

public class NmbActivity extends AppCompatActivity {

  public AppBarConfiguration appBarConfiguration;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    NmbActivityBinding binding = NmbActivityBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    // The toolbar must be the support action bar before set_up_nav, because
    // setupActionBarWithNavController updates that action bar.
    setSupportActionBar(binding.appBarNmb.toolbar);

    // The floating action button only exists in some layouts.
    View fab = binding.appBarNmb.fab;
    if (fab != null) {
      fab.setOnClickListener(view -> Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                                          .setAction("Action", null).show());
    }

    set_up_nav(binding);
  }

  private void set_up_nav(NmbActivityBinding binding) {
    // The controller is taken from the NavHostFragment itself; a missing fragment makes fragment
    // null and the next line throws.
    NavHostFragment fragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_nmb);
    NavController nav_controller = fragment.getNavController();

    // Layouts with a navigation drawer: settings is a top-level destination too.
    if (null != binding.navView) {
      // Destinations listed here are top-level, so they show the drawer icon instead of an Up
      // arrow.
      appBarConfiguration = new AppBarConfiguration.Builder(
          R.id.nav_transform, R.id.nav_reflow, R.id.nav_slideshow, R.id.nav_settings)
                                .setOpenableLayout(binding.drawerLayout)
                                .build();
      NavigationUI.setupActionBarWithNavController(this, nav_controller, appBarConfiguration);
      NavigationUI.setupWithNavController(binding.navView, nav_controller);
    }

    // Layouts with a bottom navigation view.
    if (null != binding.appBarNmb.contentNmb.bottomNavView) {
      // If both views exist, this block runs last and its configuration, without settings,
      // replaces the drawer one.
      appBarConfiguration = new AppBarConfiguration.Builder(
          R.id.nav_transform, R.id.nav_reflow, R.id.nav_slideshow)
                                .build();
      NavigationUI.setupActionBarWithNavController(this, nav_controller, appBarConfiguration);
      NavigationUI.setupWithNavController(binding.appBarNmb.contentNmb.bottomNavView, nav_controller);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // The overflow menu is inflated after super, into the same menu, and super's result is
    // returned unchanged.
    boolean result = super.onCreateOptionsMenu(menu);
    // Without a navigation drawer, settings is reached through the overflow menu.
    NavigationView navView = findViewById(R.id.nav_view);
    if (navView == null) {
      getMenuInflater().inflate(R.menu.nmb_overflow, menu);
    }
    return result;
  }

  @Override
  public boolean onSupportNavigateUp() {
    NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_nmb);
    // The navigation controller handles Up first; only if it cannot navigate does the default
    // behaviour run.
    return NavigationUI.navigateUp(navController, appBarConfiguration) || super.onSupportNavigateUp();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.nav_settings) {
      // After navigating, control still falls through to super, whose result is returned.
      Navigation.findNavController(this, R.id.nav_host_fragment_content_nmb).navigate(R.id.nav_settings);
    }

    return super.onOptionsItemSelected(item);
  }

}
