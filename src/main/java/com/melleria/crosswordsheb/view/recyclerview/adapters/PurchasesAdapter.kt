/*
 * Lists store products as rows showing a cleaned-up title and the store's formatted price. The
 * caller reads the product at a tapped position back through getStoreProduct.
 */
package com.melleria.crosswordsheb.view.recyclerview.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melleria.crosswordsheb.R
import com.revenuecat.purchases.models.StoreProduct

class PurchasesAdapter(private var storeProducts: List<StoreProduct>) :
    RecyclerView.Adapter<PurchasesAdapter.ViewHolder>() {

    /**
     * Only the list reference is swapped. No notify call is made here.
     */
    fun setStoreProducts(storeProducts: List<StoreProduct>) {
        this.storeProducts = storeProducts
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_store_coins, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val product = storeProducts[position]
        // Every occurrence of one fixed text is removed from the product title. Any other text is
        // shown as it is.
        holder.titleTv.text = product.title.replace("מטבעות (התשחץ שלי)", "")
        holder.priceTv.text = product.price.formatted
    }

    override fun getItemCount(): Int = storeProducts.size

    /**
     * Throws if the position is outside the current list.
     */
    fun getStoreProduct(position: Int) = storeProducts[position]

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var titleTv: TextView = v.findViewById(R.id.purchase_adapter_title_tv)
        var priceTv: TextView = v.findViewById(R.id.purchase_adapter_price_tv)
    }
}
