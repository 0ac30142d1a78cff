/*
 * Lists subscription products as selectable cards showing the period title, the price, the price
 * per month and a discount. The discount is measured against the first product's price taken as
 * one month. A tapped card becomes selected and all rows are rebound to move the outlined stroke.
 * selectedProduct exposes the chosen product to the caller.
 */
package com.melleria.crosswordsheb.view.recyclerview.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melleria.crosswordsheb.R
import com.google.android.material.card.MaterialCardView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.revenuecat.purchases.models.StoreProduct
import kotlin.math.roundToInt

class SubscriptionAdapter(
    private val subscriptions: List<StoreProduct>
) : RecyclerView.Adapter<SubscriptionAdapter.ViewHolder>() {

    /**
     * Starts on the first product. An empty list makes selectedProduct throw.
     */
    private var selectedPosition = 0

    val selectedProduct get() = subscriptions[selectedPosition]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val listItem =
            LayoutInflater.from(parent.context).inflate(
                R.layout.adapter_subscription,
                parent,
                false
            )
        return ViewHolder(listItem)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val product = subscriptions[position]

        // The ISO 8601 period sets the title and the month count. A null or unlisted period is
        // reported to Crashlytics, and the method returns before any view of this row is set.
        val (title, months) = when (product.period?.iso8601) {
            "P1M" -> holder.itemView.resources.getString(R.string.adapter_subscription_monthly) to 1
            "P3M" -> holder.itemView.resources.getString(R.string.adapter_subscription_quarterly) to 3
            "P1Y" -> holder.itemView.resources.getString(R.string.adapter_subscription_yearly) to 12
            else -> null
        } ?: run {
            FirebaseCrashlytics.getInstance().recordException(
                RuntimeException("Subscription Period not implemented: ${product.period}")
            )
            return
        }

        holder.titleTv.text = title
        holder.priceTv.text = product.price.formatted
        holder.pricePerMonthTv.text = holder.itemView.context.getString(
            R.string.adapter_subscription_price_per_month,
            calculatePricePerMonth(product.price.amountMicros, months),
            replaceCurrencyCode(product.price.currencyCode)
        )

        val discountPercentage =
            calculateDiscountPercentage(product.price.amountMicros, months)
        if (discountPercentage > 0) {
            holder.discountTv.text = holder.itemView.context.getString(
                R.string.adapter_subscription_discount_percentage,
                discountPercentage
            )
            holder.discountTv.visibility = View.VISIBLE
        } else {
            holder.discountTv.visibility = View.GONE
        }
        // The selected card is marked by a stroke of width 2.
        if (position == selectedPosition)
            holder.card.strokeWidth = 2
        else
            holder.card.strokeWidth = 0

        holder.card.setOnClickListener {
            // bindingAdapterPosition is read at click time, because the captured position can be
            // stale after changes. Rebinding every row clears the old stroke.
            selectedPosition = holder.bindingAdapterPosition
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = subscriptions.size

    private fun replaceCurrencyCode(currencyCode: String): String {
        // Four currency codes become symbols. Any other code is shown as the code itself.
        return when (currencyCode) {
            "USD" -> "$"
            "ILS" -> "₪"
            "EUR" -> "€"
            "GBP" -> "£"
            else -> currencyCode
        }
    }

    private fun calculateDiscountPercentage(
        priceAmountMicros: Long,
        months: Int
    ): Int {
        // subscriptions[0] is always taken as one month, whatever its real period. Example: first
        // 10,000,000 micros gives 10.0. Yearly 60,000,000 gives 5.0 per month, so 50 percent
        // becomes a 50 discount. For the first product itself the result is 0, so its badge is
        // hidden.
        val pricePerMonthFirstMonth =
            calculatePricePerMonth(subscriptions[0].price.amountMicros, 1)
        val pricePerMonth = calculatePricePerMonth(priceAmountMicros, months)
        val percentage = (pricePerMonth / pricePerMonthFirstMonth * 100).roundToInt()
        return 100 - percentage
    }

    private fun calculatePricePerMonth(
        priceAmountMicros: Long,
        months: Int
    ): Float {
        // Micros are divided by one million and by the months. Example: 36,000,000 micros over 12
        // months gives 3.0.
        return priceAmountMicros / (1_000_000.toFloat() * months)
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var card: MaterialCardView = v.findViewById(R.id.card)
        var titleTv: TextView = v.findViewById(R.id.title_tv)
        var priceTv: TextView = v.findViewById(R.id.price_tv)
        var pricePerMonthTv: TextView = v.findViewById(R.id.price_per_month_tv)
        var discountTv: TextView = v.findViewById(R.id.discount_tv)
    }
}
