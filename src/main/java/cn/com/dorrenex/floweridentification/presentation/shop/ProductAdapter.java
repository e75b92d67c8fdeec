/*
 * Shows a list of Product items in a RecyclerView. onCreateViewHolder inflates one shop_item
 * layout per holder, and the ProductVH constructor binds its four child views through ButterKnife.
 * onBindViewHolder then hands the product at each position to ProductVH.bind, which sets the
 * picture and texts. The list is kept by reference, so the owner changes it in place and then
 * calls notifyDataSetChanged.
 */
package cn.com.dorrenex.floweridentification.presentation.shop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;

import java.util.List;
import java.util.Locale;

import zenvavik.bean.Product;

class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductVH> {

    private List<Product> products;

    ProductAdapter(@NonNull List<Product> products) {
        this.products = products;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ProductVH vh, int position) {
        vh.bind(products.get(position));
    }

    @NonNull
    @Override
    public ProductVH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // attachToRoot is false because the RecyclerView adds the item view itself; the parent is
        // passed only so that shop_item's layout params apply.
        View view = inflater.inflate(R.layout.shop_item, viewGroup, false);
        return new ProductVH(view);
    }

    static class ProductVH extends RecyclerView.ViewHolder {

        @BindView(R.id.productImageView)
        ImageView imageView;

        @BindView(R.id.productTitleTextView)
        TextView titleTextView;

        @BindView(R.id.productPriceTextView)
        TextView priceTextView;

        @BindView(R.id.productVolumeTextView)
        TextView volumeTextView;

        ProductVH(@NonNull View itemView) {
            super(itemView);
            // Fills the @BindView fields through the ProductVH binding class; this must happen
            // before bind() touches them.
            ButterKnife.bind(this, itemView);
        }

        void bind(Product product) {
            NbzGlide.withContext(itemView.getContext()).load(product.getPictUrl()).into(imageView);
            titleTextView.setText(product.getTitle());
            // Price and volume text use format strings from resources, and Locale.CHINA keeps the
            // number formatting the same whatever the device locale is.
            priceTextView.setText(String.format(Locale.CHINA,
                    MainApplication.getInstance().getString(R.string.pay_string_format), product.getPrice()));
            volumeTextView.setText(String.format(Locale.CHINA,
                    MainApplication.getInstance().getString(R.string.money_string_format), product.getVolume()));
        }
    }
}
