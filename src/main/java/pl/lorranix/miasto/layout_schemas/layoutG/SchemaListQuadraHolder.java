/*
 * Builds one diamond-shaped row out of up to four rotated tiles inside a square RelativeLayout.
 * bindResult reads the screen width, derives a tile edge and a diagonal from it, and asks
 * Tools.setupTriangleItem for a view per tile. Each tile is then rotated by -45 degrees and pushed
 * half outside one side of the container: left, right, top, then bottom. A tile is only added when
 * all the tiles before it were added.
 */
package pl.lorranix.miasto.layout_schemas.layoutG;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.utils.PixelUtil;
import pl.lorranix.miasto.utils.Tools;

public class SchemaListQuadraHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.main_layout_container_g)
    RelativeLayout relativeLayoutDiamond;

    private Context context;

    /**
     * The context is later cast to MainActivity in bindResult, so passing any other context makes
     * binding throw a ClassCastException.
     */
    public SchemaListQuadraHolder(View viewItem, Context context) {
        super(viewItem);
        this.context = context;
        ButterKnife.bind(this, viewItem);
    }

    /**
     * The container is emptied and rebuilt on every call, so the method can run again on a
     * recycled holder for a different QuadraField.
     */
    public void bindResult(QuadraField item) {
        Display display = ((MainActivity) context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        double diagonalSize = 0.9;

        // For a width of 1080 px, diagonal is 972 and edge is (int)(972 / 1.41421) = 687, so each
        // tile square is 687 by 687. Every tile receives diagonal / 3 = 324 and (diagonal - edge)
        // / 2 = 142 as its size arguments.
        int edge = (int) ((width * diagonalSize) / Math.sqrt(2));
        int diagonal = (int) (width * diagonalSize);

        // With minusMargin at 0, every outward margin below is exactly -edge / 2, for example -343
        // when edge is 687.
        int minusMargin = 0;
        int padding = 10;

        // The height is set to the screen width, which makes the container square.
        LinearLayout.LayoutParams paramsmain = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                width
        );

        // dpToPx converts the 10 dp padding to pixels for the current screen, and the same value
        // goes on all four sides.
        relativeLayoutDiamond.setPadding(
                PixelUtil.dpToPx(context, padding),
                PixelUtil.dpToPx(context, padding),
                PixelUtil.dpToPx(context, padding),
                PixelUtil.dpToPx(context, padding)
        );

        relativeLayoutDiamond.setLayoutParams(paramsmain);
        // Recycled holders still contain the tiles of their previous item, so without this call
        // the tiles would pile up on every bind.
        relativeLayoutDiamond.removeAllViews();


        if (item.getItemOne() != null) {
            View button = Tools.setupTriangleItem(item.getItemOne(), context, 1, diagonal / 3, ((diagonal - edge) / 2));
            button.setRotation(-45);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    edge,
                    edge
            );

            // Aligned to the left edge and centred vertically, the negative left margin then moves
            // half of the tile outside the container.
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.setMargins(
                    (edge / 2 - minusMargin) * -1,
                    0,
                    0,
                    0
            );

            button.setLayoutParams(params);
            relativeLayoutDiamond.addView(button);
            
            // Nesting ties each tile to the one before it, so the right tile appears only if the
            // left one did.
            if (item.getItemTwo() != null) {
                View button1 = Tools.setupTriangleItem(item.getItemTwo(), context, 2, diagonal / 3, ((diagonal - edge) / 2));
                button1.setRotation(-45);

                RelativeLayout.LayoutParams params1= new RelativeLayout.LayoutParams(
                        edge,
                        edge
                );
                // Mirrors the left tile: the negative right margin moves half of the tile past the
                // right edge.
                params1.setMargins(0, 0, (edge / 2 - minusMargin) * -1, 0);
                params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params1.addRule(RelativeLayout.CENTER_VERTICAL);

                button1.setLayoutParams(params1);
                relativeLayoutDiamond.addView(button1);
                
                if (item.getItemThree() != null) {
                    View button2 = Tools.setupTriangleItem(item.getItemThree(), context, 3, diagonal / 3, ((diagonal - edge) / 2));
                    button2.setRotation(-45);

                    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                            edge,
                            edge
                    );

                    // The top tile is centred horizontally and moved up by half its edge.
                    params2.setMargins(0, (edge / 2 - minusMargin)*-1, 0, 0);
                    params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    
                    button2.setLayoutParams(params2);
                    relativeLayoutDiamond.addView(button2);

                    if (item.getItemFour() != null) {
                        View button3 = Tools.setupTriangleItem(item.getItemFour(), context, 4, diagonal / 3, ((diagonal - edge) / 2));
                        button3.setRotation(-45);

                        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
                                edge,
                                edge
                        );

                        // The bottom tile is centred horizontally and moved down by half its edge,
                        // and it is added only when all three earlier tiles exist.
                        params3.setMargins(0, 0, 0, (edge / 2 - minusMargin)*-1);
                        params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                        button3.setLayoutParams(params3);
                        relativeLayoutDiamond.addView(button3);
                    }
                }
            }
        }
    }
}
