/*
 * The adapter creates one full-size ImageView per page, and Glide loads the url at that page's
 * index into it, showing a placeholder until the picture arrives. The page-change callback keeps
 * the counter in step when the user swipes. position has to lie within urls, because it selects
 * both the opening page and the first counter text.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.jk.module.library.R;

/**
 * Full-screen pager over several pictures, opened at one of them, with an "n/N" counter. A tap
 * closes it.
 */
public class MultiImagePreviewDialog extends Dialog {

    public MultiImagePreviewDialog(Context context, int position, String[] urls) {
        super(context, R.style.PLAppDialog_Full);
        setContentView(R.layout.appdlg_multi_image_preview);
        ViewPager2 pager = findViewById(R.id.pager);
        TextView indexView = findViewById(R.id.tv_index);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView imageView = new ImageView(parent.getContext());
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Every page carries its own listener, so a tap on any picture closes the dialog.
                imageView.setOnClickListener(v -> dismiss());
                return new RecyclerView.ViewHolder(imageView) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int index) {
                Glide.with(holder.itemView).load(urls[index]).placeholder(R.drawable.pld_photo_placeholder).into((ImageView) holder.itemView);
            }

            @Override
            public int getItemCount() {
                return urls.length;
            }
        });
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int index) {
                // Pages count from 0 and the counter from 1: the third of five pages shows "3/5".
                indexView.setText((index + 1) + "/" + urls.length);
            }
        });
        // Passing false jumps straight to the page instead of scrolling through the earlier ones.
        pager.setCurrentItem(position, false);
        // The counter is also set here, so it shows the opening page without waiting for a page
        // change; position 2 of 5 shows "3/5".
        indexView.setText((position + 1) + "/" + urls.length);
    }
}
