/*
 * Shows a bottom sheet list of numbered rows whose count comes from the "item_count" argument. The
 * binding lives from onCreateView until onDestroyView; onViewCreated attaches a linear layout
 * manager and an ItemAdapter, which inflates a row binding per holder and writes each position as
 * text.
 */
package com.teldevio.module.nmb.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.teldevio.module.nmb.databinding.NmbFragmentItemListDialogListDialogBinding;
import com.teldevio.module.nmb.databinding.NmbFragmentItemListDialogListDialogItemBinding;

public class NmbItemListDialogFragment extends BottomSheetDialogFragment {

  public NmbFragmentItemListDialogListDialogBinding binding;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    this.binding = NmbFragmentItemListDialogListDialogBinding.inflate(inflater, container, false);
    return binding.getRoot();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dropping the reference after the view is destroyed keeps the fragment from holding the old
    // view tree.
    this.binding = null;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    // The view is the binding root, which is itself the RecyclerView, so the cast holds.
    final RecyclerView recyclerView = (RecyclerView) view;
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    // Arguments must be set before display, or getArguments returns null and this throws; a
    // missing key yields 0 and an empty list.
    recyclerView.setAdapter(new ItemAdapter(getArguments().getInt("item_count")));
  }

  /**
   * Keeps only the row's text view, taken from the binding, so binding a row needs no lookup.
   */
  public class ItemViewHolder extends RecyclerView.ViewHolder {

    public final TextView text;

    public ItemViewHolder(NmbFragmentItemListDialogListDialogItemBinding binding) {
      super(binding.getRoot());
      this.text = binding.text;
    }

  }

  public class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    /**
     * Fixed at construction; the list always shows exactly this many rows.
     */
    public final int itemCount;

    public ItemAdapter(int itemCount) {
      this.itemCount = itemCount;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      // The parent is passed for layout params but not attached, since RecyclerView adds holder
      // views itself.
      return new ItemViewHolder(
          NmbFragmentItemListDialogListDialogItemBinding.inflate(
              LayoutInflater.from(parent.getContext()), parent, false)
      );
    }

    public void bind(ItemViewHolder holder, int position) {
      // Rows show their zero-based index: with item_count 3, the rows read 0, 1 and 2.
      holder.text.setText(String.valueOf(position));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
      bind(holder, position);
    }

    @Override
    public int getItemCount() {
      return itemCount;
    }
  }

}
