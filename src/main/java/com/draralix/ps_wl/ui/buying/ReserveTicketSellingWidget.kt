/*
 * Renders one ticket type from a ReserveTicketModel as a row with its name, price, remaining stock
 * and either a plus/minus counter or a toggle that opens a full-screen dialog. Reserved-seat
 * tickets open a seat map and multi-variation addon tickets open a variation list. The host must
 * assign ticketModel and updateAmountCallback before calling setNormalTicketClickListener or
 * refreshTicketView, because both are lateinit and every path reads them. The ticketCount field
 * mirrors ticketModel.ticketCount: refreshTicketView copies it in and refreshCount writes it back.
 * Each change is reported through UpdateAmountCallback as the updated model plus a signed price
 * delta, with onTicketsReset sent first when a dialog's choice replaces the whole count.
 */
package com.draralix.ps_wl.ui.buying

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textview.MaterialTextView
import com.draralix.ps_wl.Styleables
import com.draralix.ps_wl.common.GlideHelper
import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.network.models.tickets.TicketSelling
import com.draralix.ps_wl.ui.buying.checkout.AddonListAdapter
import com.draralix.ps_wl.utils.EventTicketType
import com.draralix.ps_wl.utils.TicketCategory
import com.draralix.ps_wl.utils.formatDecimal
import com.draralix.ps_wl.utils.isDarkMode
import java.util.ArrayList
import kotlin.jvm.internal.Ref

/**
 * Implements AddonSelectionListener so AddonListAdapter can hand the addon dialog's result back
 * through onAddonsChanged. The View.OnClickListener side is registered only on reserved (status 2)
 * seat views in the seat map.
 */
class ReserveTicketSellingWidget(
    context: Context, attributeSet: AttributeSet
) :
    FrameLayout(context, attributeSet),
    AddonSelectionListener, View.OnClickListener {


    /**
     * Must be set before setNormalTicketClickListener, refreshTicketView or either dialog runs.
     * Reading it earlier throws UninitializedPropertyAccessException, because the property is
     * lateinit.
     */
    lateinit var ticketModel: ReserveTicketModel
    /**
     * Receives every count change made by the counter buttons, the seat map and the addon dialog.
     * Like ticketModel, it must be assigned before the first refresh, because refreshTicketView
     * always ends by calling onTicketsUpdated.
     */
    lateinit var updateAmountCallback: UpdateAmountCallback

    /**
     * With attachToRoot set to true, inflate returns the root passed in. This field therefore
     * refers to this FrameLayout, and the findViewById lookups below search the children that were
     * just inflated into it.
     */
    private val view: View =
        LayoutInflater.from(context).inflate(R.layout.reserve_ticket_selling_widget_layout, this, true)

    private val ticketNameText: MaterialTextView = view.findViewById(R.id.tvTicketName)
    private val ticketCountText: MaterialTextView = view.findViewById(R.id.tvTicketCount)
    private val ticketPriceText: MaterialTextView = view.findViewById(R.id.tvTicketPrice)
    private val ticketsLeftText: MaterialTextView = view.findViewById(R.id.tvTicketsLeft)
    private val soldOutText: MaterialTextView = view.findViewById(R.id.tvTicketSoldOut)
    private val soldOutLayout: LinearLayout = view.findViewById(R.id.llTicketSoldOut)
    private val plusButton: ImageView = view.findViewById(R.id.btnPlus)
    private val sortIconLayout: LinearLayout = view.findViewById(R.id.llSortIcon)
    private val minusButton: ImageView = view.findViewById(R.id.btnMinus)
    private val onlineIcon: ImageView = view.findViewById(R.id.ivOnlineIcon)
    private val descriptionText: MaterialTextView = view.findViewById(R.id.tvDescription)
    private val maxCountText: MaterialTextView = view.findViewById(R.id.tvTicketMaxCount)
    private val dropToggleText: MaterialTextView = view.findViewById(R.id.tvTicketDropImage)
    /**
     * Assigned only inside showAddOnDialog. onAddonsChanged dismisses it, so that callback may
     * only arrive after the addon dialog has been built at least once.
     */
    private lateinit var addOnDialog: Dialog

    /**
     * Number of tickets selected through this widget. refreshTicketView loads it from
     * ticketModel.ticketCount, and refreshCount clamps it at zero and writes it back, so the model
     * and this field stay equal after each refresh.
     */
    private var ticketCount: Int = 0
    /**
     * Copied from ticketModel.totalTickets on every refreshTicketView. The plus button and the
     * seat pickers stop once ticketLimit minus the current count reaches zero, and the "remaining"
     * label shows that same difference.
     */
    private var ticketLimit: Int = 0

    /**
     * Reads the arrow buttons, price view and ticket limit attributes of
     * Styleables.TicketSellingWidget.
     */
    init {
        // defStyleAttr and defStyleRes are both 0, so only attributes written in the layout XML
        // apply. When an attribute is absent the defaults are: remaining count shown, plus/minus
        // icons kept, and price shown.
        val attributes =
            context.obtainStyledAttributes(attributeSet, Styleables.TicketSellingWidget, 0, 0)
        try {
            val showTicketLimit = attributes.getBoolean(R.styleable.TicketSellingWidget_tsw_showTicketLimit, true)
            val isArrowButtons = attributes.getBoolean(R.styleable.TicketSellingWidget_tsw_arrowButtons, false)
            val showPriceView = attributes.getBoolean(R.styleable.TicketSellingWidget_tsw_showPrice, true)
            setTicketCountVisibility(showTicketLimit)
            setArrowButtons(isArrowButtons)
            setTicketPriceVisibility(showPriceView)


        } finally {
            // Recycling in finally returns the TypedArray even if one of the setters above throws.
            attributes.recycle()
        }
    }


    /**
     * Only the toggle text (show/hide description, show seats, show variation) gets this listener.
     * The widget does no work of its own on that tap, so whatever the toggle should do has to
     * happen in the host's listener.
     */
    fun setTicketListClickListener(clickListener: OnClickListener) {
        dropToggleText.setOnClickListener { invokeClickListener(clickListener, it) }
    }

    /**
     * Wires the plus and minus buttons. The host listener runs first on every tap, before any
     * limit check, so it also fires for taps that are then rejected. Call this after ticketModel
     * is set, because the single-variation decision is read here once rather than on each tap.
     */
    fun setNormalTicketClickListener(clickListener: OnClickListener) {
        // The value is captured once when this method runs. If ticketModel.inActiveVariation
        // changes later, both button listeners keep the old mode until this method is called
        // again.
        val isSingleVariation = Ref.BooleanRef()
        isSingleVariation.element = ticketModel.inActiveVariation == 1
        this.plusButton.setOnClickListener {
            invokeClickListener(clickListener, it)
            // Single-variation mode stores the count on the first addon item as well as on the
            // widget. addOnItems must therefore hold at least one entry, or indexing [0] throws.
            if (isSingleVariation.element) {
                val addonTicketData = ticketModel.addOnItems[0]
                // There are two caps, the order maximum and the variation's own quantity. For
                // example, with maxTickets 4, variationQuantity 2 and ticketCount 2, the tap shows
                // the variation limit alert and changes nothing. The !! throws if
                // variationQuantity is null.
                if (ticketCount >= ticketModel.maxTickets || ticketCount >= addonTicketData.variationQuantity!!) {
                    val maxLimit =
                        context.resources.getString(R.string.text_reached_max_variation_selection_limit)
                    showAlert(maxLimit, true)
                    return@setOnClickListener
                }
                ticketModel.isSelected = false
                addonTicketData.variationSelected = true
                // The pre-increment gives the widget count and the variation quantity the same new
                // value; for example, 1 becomes 2 in both.
                addonTicketData.variationSelectedQuantity = ++ticketCount

                refreshCount()
                updateAmountCallback.onTicketsUpdated(ticketModel)
                // onAmountChanged receives a delta of exactly one ticket price, not a running
                // total, so the host must add it to its own sum.
                updateAmountCallback.onAmountChanged(ticketModel.ticketPrice)
            } else {
                // validateTicketsLimit 1 enforces both the per-order maximum (with an alert) and
                // the remaining stock. Mode 2 enforces stock only. Any other value makes the plus
                // tap do nothing beyond calling the host listener.
                if (ticketModel.validateTicketsLimit == 1) {

                    if (ticketCount >= ticketModel.maxTickets) {
                        val maxLimit =
                            resources.getString(R.string.text_reached_max_ticket_selection_limit)
                        showAlert(maxLimit, true)
                        return@setOnClickListener
                    }
                    // The stock check is silent. For example, with ticketLimit 3 and ticketCount 3
                    // the difference is 0, so the tap returns with no alert, unlike the maxTickets
                    // check above.
                    if (ticketLimit - ticketCount <= 0) {
                        return@setOnClickListener
                    }

                    ++ticketCount
                    refreshCount()
                    updateAmountCallback.onTicketsUpdated(ticketModel)
                    updateAmountCallback.onAmountChanged(ticketModel.ticketPrice)

                } else if (ticketModel.validateTicketsLimit == 2) {
                    if (ticketLimit - ticketCount <= 0) {
                        return@setOnClickListener
                    }
                    ++ticketCount
                    refreshCount()
                    updateAmountCallback.onTicketsUpdated(ticketModel)
                    updateAmountCallback.onAmountChanged(ticketModel.ticketPrice)

                }
            }
        }

        // Minus mirrors plus but has no maxTickets or validateTicketsLimit check on the way down;
        // only the zero floor applies.
        this.minusButton.setOnClickListener {
            invokeClickListener(clickListener, it)
            if (isSingleVariation.element) {
                val addonTicketData = ticketModel.addOnItems[0]
                // At zero in single-variation mode, the variation is marked unselected and the
                // minimum-limit alert is shown instead of decrementing.
                if (ticketCount <= 0) {
                    addonTicketData.variationSelected = false
                    val maxLimit =
                        context.resources.getString(R.string.text_reached_min_variation_selection_limit)
                    showAlert(maxLimit, true)
                    return@setOnClickListener
                }
                ticketCount--
                addonTicketData.variationSelected = true
                // Keeps the variation quantity equal to the new widget count, the same pairing the
                // plus button maintains.
                addonTicketData.variationSelectedQuantity = ticketCount
                refreshCount()
                updateAmountCallback.onTicketsUpdated(ticketModel)
                // A negative delta of one ticket price lowers the host's total by one ticket.
                updateAmountCallback.onAmountChanged(-ticketModel.ticketPrice)
            } else {
                // In the non-variation path a tap at zero is ignored silently, so the count can
                // never go below zero from this button.
                if (ticketCount <= 0) {
                    return@setOnClickListener
                }
                --ticketCount
                refreshCount()
                updateAmountCallback.onTicketsUpdated(ticketModel)
                updateAmountCallback.onAmountChanged(-ticketModel.ticketPrice)

            }
        }
    }

    private fun invokeClickListener(clickListener: OnClickListener, view: View) {
        clickListener.onClick(view)
    }

    /**
     * refreshTicketView sets this again for each category, so a call made before a refresh can be
     * overridden by it.
     */
    fun setTicketPriceVisibility(visible: Boolean) {
        ticketPriceText.isVisible = visible
    }

    /**
     * Controls only the "N remaining" label. Its text is still updated by refreshCount while it is
     * hidden.
     */
    fun setTicketCountVisibility(visible: Boolean) {
        ticketsLeftText.isVisible = visible
    }

    /**
     * With false, the icons from the layout stay. refreshTicketView replaces both button images
     * with the plus/minus drawables on every call, so the arrow images set here last only until
     * the first refresh.
     */
    private fun setArrowButtons(isVisible: Boolean) {
        if (isVisible) {
            plusButton.setImageResource(R.drawable.ic_arrow_up)
            minusButton.setImageResource(R.drawable.ic_arrow_down)
        }
    }


    private fun setButtonsVisibility(isVisible: Boolean) {
        minusButton.isVisible = isVisible
        plusButton.isVisible = isVisible
    }


    /**
     * The single place where the count is pushed to the model and the labels. A negative count is
     * clamped to 0 first. For example, with ticketLimit 10 and ticketCount 3 the label reads "7
     * remaining".
     */
    private fun refreshCount() {
        if (ticketCount < 0) ticketCount = 0
        ticketModel.ticketCount = ticketCount
        this.ticketCountText.text = ticketCount.toString()
        this.ticketsLeftText.text = ("${(ticketLimit - ticketCount)} remaining")
    }

    /**
     * Rebinds every view from ticketModel and may open a dialog: a RESERVE ticket with isSelected
     * true opens the seat map, and a multi-variation ADDON ticket with isSelected true opens the
     * variation list. symbol is the currency prefix. descriptionVisible 1 enables the description
     * toggle, and 2 hides the description inside the seat map. The method ends by reporting the
     * model to the host.
     */
    fun refreshTicketView(symbol: String, maxHeightInDp: Int, descriptionVisible: Int) {
        // The count is read from the model before anything else, so the later refreshCount writes
        // back the same value after clamping.
        this.ticketCount = ticketModel.ticketCount
        // A totalTickets of 0 shows the sold-out label and fades the row to 0.7 alpha. Any other
        // value, including a negative one, restores full opacity.
        if (ticketModel.totalTickets == 0) {
            this.soldOutText.isVisible = true
            this.soldOutLayout.alpha = 0.7f
        } else {
            this.soldOutText.isVisible = false
            this.soldOutLayout.alpha = 1f
        }
        this.ticketLimit = ticketModel.totalTickets
        this.ticketNameText.text = ticketModel.ticketName
        this.maxCountText.text = "${ticketModel.maxTickets} max."

        // The symbol is prefixed directly, with no space, to the formatted price.
        this.ticketPriceText.text = (symbol + ticketModel.ticketPrice.formatDecimal())
        // Later category branches can override this. NORMAL, RESERVE and single-variation ADDON
        // tickets make the price visible again even when it is 0.0.
        setTicketPriceVisibility(ticketModel.ticketPrice != 0.0)
        // An ADDON ticket with exactly one variation (inActiveVariation == 1) behaves like a
        // counter. Any other value hides the counter and relabels the toggle so the variations are
        // chosen in the addon dialog.
        if (ticketModel.eventTicketCategory == TicketCategory.ADDON) {
            if (ticketModel.inActiveVariation == 1) {
                this.plusButton.isVisible = true
                this.minusButton.isVisible = true
                this.sortIconLayout.isVisible = true
            } else {
                this.plusButton.isVisible = false
                this.minusButton.isVisible = false
                this.sortIconLayout.isVisible = false
                this.dropToggleText.text = resources.getString(R.string.show_variation)
            }
        } else if (ticketModel.eventTicketCategory == TicketCategory.RESERVE) {
            this.plusButton.isVisible = false
            this.minusButton.isVisible = false
            this.sortIconLayout.isVisible = false
            this.dropToggleText.text = resources.getString(R.string.show_seats)
        } else {
            this.plusButton.isVisible = true
            this.minusButton.isVisible = true
            this.sortIconLayout.isVisible = true
        }


        // The plus/minus drawables are chosen by theme on every refresh, which also replaces any
        // arrow icons applied in init.
        if (isDarkMode(context)) {
            plusButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_plus_orange))
            minusButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_minus_orange))
        } else {
            plusButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_plus))
            minusButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_minus))
        }

        // The "max." label appears only in mode 1, the only mode in which the plus button and seat
        // pickers enforce maxTickets.
        this.maxCountText.isVisible = ticketModel.validateTicketsLimit == 1
        // Online-capable ticket types show the online icon. Values not listed leave the icon as it
        // was on the last refresh.
        when (ticketModel.eventTicketType) {
            EventTicketType.IN_PERSON -> {
                onlineIcon.isVisible = false
            }

            EventTicketType.ONLINE -> {
                onlineIcon.isVisible = true
            }

            EventTicketType.IN_PERSON_AND_ONLINE -> {
                onlineIcon.isVisible = true
            }

            EventTicketType.NONE -> {
                onlineIcon.isVisible = false
            }

            else -> {}
        }


        // For NORMAL and single-variation ADDON tickets, isSelected means the description is
        // expanded. For RESERVE and multi-variation ADDON tickets, the same flag means the dialog
        // should be opened on this refresh.
        if (ticketModel.eventTicketCategory == TicketCategory.NORMAL) {
            this.ticketPriceText.isVisible = true
            // The description toggle is only offered when descriptionVisible is 1. Any other value
            // clears the text and hides the toggle.
            if (ticketModel.ticketDesc.isNotEmpty() && descriptionVisible == 1) {
                this.dropToggleText.isVisible = true
                this.descriptionText.text = ticketModel.ticketDesc
                if (ticketModel.isSelected) {
                    this.descriptionText.isVisible = true
                    this.dropToggleText.text = resources.getString(R.string.hide_description)
                } else {
                    this.descriptionText.isVisible = false
                    this.dropToggleText.text = resources.getString(R.string.show_description)
                }
            } else {
                this.dropToggleText.isVisible = false
                this.descriptionText.text = ""
            }
        } else if (ticketModel.eventTicketCategory == TicketCategory.RESERVE) {
            this.dropToggleText.isVisible = true
            this.ticketPriceText.isVisible = true
            if (ticketModel.isSelected) {
                showTicketListing(symbol, maxHeightInDp, descriptionVisible)
                this.descriptionText.isVisible = false
                this.dropToggleText.text = resources.getString(R.string.show_seats)
            }
        } else if (ticketModel.eventTicketCategory == TicketCategory.ADDON) {
            // This is the same description handling as the NORMAL branch, applied to an addon with
            // a single variation.
            if (ticketModel.inActiveVariation == 1) {
                this.ticketPriceText.isVisible = true
                if (ticketModel.ticketDesc.isNotEmpty() && descriptionVisible == 1) {
                    this.dropToggleText.isVisible = true
                    this.descriptionText.text = ticketModel.ticketDesc
                    if (ticketModel.isSelected) {
                        this.descriptionText.isVisible = true
                        this.dropToggleText.text = resources.getString(R.string.hide_description)
                    } else {
                        this.descriptionText.isVisible = false
                        this.dropToggleText.text = resources.getString(R.string.show_description)
                    }
                } else {
                    this.dropToggleText.isVisible = false
                    this.descriptionText.text = ""
                }
            } else {
                // While the variation dialog is open the row's price is hidden. onAddonsChanged
                // clears isSelected once the choice is committed.
                this.dropToggleText.isVisible = true
                if (ticketModel.isSelected) {
                    this.ticketPriceText.isVisible = false
                    showAddOnDialog(symbol)
                    this.descriptionText.isVisible = false
                    this.dropToggleText.text = resources.getString(R.string.show_variation)
                }
            }
        }
        // Runs after any dialog has been opened, so the labels show the count read at the top.
        // Every refresh therefore reports the model through onTicketsUpdated, even when nothing
        // changed.
        refreshCount()
        updateAmountCallback.onTicketsUpdated(ticketModel)
    }

    @SuppressLint("SetTextI18n")
    private fun showAddOnDialog(symbol: String) {
        // Builds a non-cancelable full-screen list of the ticket's variations through
        // AddonListAdapter. Nothing is written to the model here; the selection reaches the model
        // only when the adapter calls onAddonsChanged. The two close controls dismiss the dialog
        // without committing anything.
        addOnDialog = Dialog(context)
        try {
            val addOnView = View.inflate(context, R.layout.addon_listing_dialog, null)
            addOnDialog = Dialog(context)
            addOnDialog.setContentView(addOnView)
            addOnDialog.setCancelable(false)

            val tvAddOnTitle = addOnView.findViewById<MaterialTextView>(R.id.tvAddOnTitle)
            val tvtitle = addOnView.findViewById<MaterialTextView>(R.id.toolBarTitle)
            val ibToolBarClose = addOnView.findViewById<ImageView>(R.id.ibToolBarClose)
            val ivAddonClose = addOnView.findViewById<AppCompatTextView>(R.id.ivAddonClose)
            val btnAddOnSelect = addOnView.findViewById<AppCompatButton>(R.id.btnAddOnSelect)
            val rvAddOnsList = addOnView.findViewById<RecyclerView>(R.id.rvAddOnsList)
            val ivVariationImage = addOnView.findViewById<ImageView>(R.id.ivVariationImage)
            val llVariationImage = addOnView.findViewById<LinearLayout>(R.id.llVariationImage)
            // The adapter receives these two list objects. The entries are added after the adapter
            // is attached, and notifyDataSetChanged then asks the RecyclerView to rebind.
            val addonDataList = arrayListOf<TicketSelling.TicketsData.AddonTicketInfo>()
            var addonSelectedDataList =
                arrayListOf<TicketSelling.SelectedAddonItems>()
            addonDataList.forEach {
                addonSelectedDataList.add(
                    TicketSelling.SelectedAddonItems(
                        it.variationId,
                        it.variationName!!,
                        0,
                        it.variationPrice
                    )
                )
            }
            val adapter = AddonListAdapter(
                context,
                symbol,
                updateAmountCallback,
                addonDataList,
                addonSelectedDataList, this@ReserveTicketSellingWidget,
                ticketModel.maxTickets,
                ivVariationImage,
                llVariationImage
            )
            rvAddOnsList.adapter = adapter
            rvAddOnsList.layoutManager = LinearLayoutManager(rvAddOnsList.context, RecyclerView.VERTICAL, false)
            // Copies every addon item from the model. Only items with both a variationId and a
            // variationName get a matching selection entry below, so the selection list can be
            // shorter than addOnItems.
            addonDataList.addAll(ticketModel.addOnItems)
            addonDataList.forEach {
                if (it.variationId != null && it.variationName != null) {
                    // Each selection entry starts with quantity 0 and carries over the item's
                    // current variationSelected flag.
                    addonSelectedDataList.add(
                        TicketSelling.SelectedAddonItems(
                            it.variationId,
                            it.variationName!!,
                            0,
                            it.variationPrice,
                            it.variationSelected
                        )
                    )
                }
            }
            adapter.notifyDataSetChanged()

            tvAddOnTitle.text = ticketModel.ticketName
            // The toolbar title is fixed English text rather than a string resource.
            tvtitle.text = "Variations"

            // Dismissing here commits nothing and leaves ticketModel exactly as it was.
            ibToolBarClose.setOnClickListener {
                addOnDialog.dismiss()
            }
            ivAddonClose.setOnClickListener {
                addOnDialog.dismiss()
            }

            btnAddOnSelect.setOnClickListener {
                // notifySelectionChanged reports back through AddonSelectionListener, so
                // onAddonsChanged on this widget commits the choice and closes the dialog.
                adapter.notifySelectionChanged()
            }


            // The dialog's window is adjusted after show(). Setting the decor background's alpha
            // to 0 makes the default dialog frame transparent, and the layout is then stretched to
            // fill the screen.
            addOnDialog.show()

            addOnDialog.window?.decorView?.background?.alpha = 0
            addOnDialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)

        } catch (ex: Exception) {
            // Any exception while building the dialog is shown to the user as a short toast
            // containing the exception text, and the dialog does not appear.
            ex.toString()
            Toast.makeText(context, ex.toString(), Toast.LENGTH_SHORT).show()
        }
    }


    @SuppressLint("InflateParams")
    private fun showTicketListing(symbol: String, maxHeightInDp: Int, descriptionVisible: Int) {
        val ticketDialog: Dialog
        // getDimensionPixelSize returns already-converted pixel sizes, so these values are used
        // directly as margins and padding.
        val my_view_ll_margin: Int = resources.getDimensionPixelSize(R.dimen.my_view_ll_margin)
        val my_view_margin: Int = resources.getDimensionPixelSize(R.dimen.my_view_margin)
        val my_view_top_margin: Int = resources.getDimensionPixelSize(R.dimen.my_view_top_margin)
        val my_view_bottom_margin: Int = resources.getDimensionPixelSize(R.dimen.my_view_top_margin)
        val my_back_view_margin: Int = resources.getDimensionPixelSize(R.dimen.my_back_view_margin)
        val handicapped_right_view_margin: Int =
            resources.getDimensionPixelSize(R.dimen.handicapped_right_view_margin)

        try {
            // Builds the seat map in two passes. The first flattens ticketModel.eventTicketRow
            // into columnNameList with one status-0 marker before each row. The second creates
            // views from that list. Seat taps change only a dialog-local counter and the entries'
            // isBooked flags; the model is updated only when Select calls onSeatsConfirmed.
            val inflateTicketDialog = View.inflate(context, R.layout.ticket_listing_dialog, null)
            ticketDialog = Dialog(context)
            ticketDialog.setContentView(inflateTicketDialog)
            ticketDialog.setCancelable(false)

            val tvTicketDescription =
                inflateTicketDialog.findViewById<MaterialTextView>(R.id.tvTicketDescription)
            val tvTicketTitle = inflateTicketDialog.findViewById<MaterialTextView>(R.id.tvTicketTitle)
            val tvTicketAmount = inflateTicketDialog.findViewById<MaterialTextView>(R.id.tvTicketAmount)
            val tvSelectedTickets =
                inflateTicketDialog.findViewById<MaterialTextView>(R.id.tvSelectedTickets)
            val layoutSeat = inflateTicketDialog.findViewById<ViewGroup>(R.id.layoutSeat)
            val rowLinearLayout =
                inflateTicketDialog.findViewById<LinearLayout>(R.id.rowLinearLayout)
            val btnSelect = inflateTicketDialog.findViewById<MaterialButton>(R.id.btnSelect)
            val btnClose = inflateTicketDialog.findViewById<MaterialButton>(R.id.btnClose)

            val ivAppIcon = inflateTicketDialog.findViewById<ImageView>(R.id.ivAppIcon)
            val ibDrawer = inflateTicketDialog.findViewById<ImageView>(R.id.ibDrawer)
            val tvtitle = inflateTicketDialog.findViewById<MaterialTextView>(R.id.tvToolbarTitle)
            val ibClose = inflateTicketDialog.findViewById<ImageView>(R.id.ibClose)


            tvtitle.text = "Pick Seats"
            tvtitle.textSize = 20f

            // This ImageView is repurposed as the dialog's close control, so it gets the close
            // icon.
            ibDrawer.setImageDrawable(context.getDrawable(R.drawable.ic_close))

            // Glide loads the app's round logo drawable into the toolbar with a circle crop
            // followed by a center crop.
            GlideHelper.with(context).load(
                ContextCompat.getDrawable(context, R.mipmap.ic_logo_round)
            ).circleCrop().centerCrop().into(ivAppIcon)

            ivAppIcon.isVisible = true
            ibDrawer.isVisible = true
            tvtitle.isVisible = true
            ibClose.isVisible = false
            btnClose.isVisible = true
            // Clearing isSelected keeps the next refreshTicketView from reopening this dialog. Any
            // seats tapped in the dialog are discarded.
            ibDrawer.setOnClickListener {
                ticketModel.isSelected = false
                ticketDialog.dismiss()
            }

            // These three lists are filled together: one label per row, and one marker entry plus
            // one entry per seat in columnNameList.
            val rowHeaderList = ArrayList<TicketSelling.TicketsData.RowItemInfo>()
            val columnNameList = ArrayList<TicketSelling.SelectedDataItem>()
            val rowTags = ArrayList<String>()

            // With descriptionVisible 2 the description is hidden inside the dialog.
            if (ticketModel.ticketDesc.isNotEmpty() && descriptionVisible != 2) {
                tvTicketDescription.isVisible = true
                tvTicketDescription.text = ticketModel.ticketDesc
            } else {
                tvTicketDescription.isVisible = false
            }
            tvTicketTitle.text = ticketModel.ticketName
            tvTicketAmount.text = (symbol + ticketModel.ticketPrice.formatDecimal())

            rowHeaderList.addAll(ticketModel.eventTicketRow)

            for (i in rowHeaderList.indices) {

                // A null row name becomes an empty label, so the labels stay in step with the seat
                // rows.
                rowTags.add(rowHeaderList[i].rowName ?: "")

                // Status 0 marks the start of a new row
                val item: TicketSelling.SelectedDataItem = TicketSelling.SelectedDataItem()
                // The marker's rowId of 0 keeps it out of the else-branch of onSeatsConfirmed,
                // which subtracts 1 from rowId to index the model.
                item.rowId = 0
                item.columnId = 0
                item.status = 0

                columnNameList.add(item)


                // For example, row A with two seats and row B with one seat produce: marker,
                // A1(1,1), A2(1,2), marker, B1(2,1).
                for (j in rowHeaderList[i].seats.indices) {
                    val seatColumnInfo: TicketSelling.TicketsData.SeatItemInfo =
                        rowHeaderList[i].seats[j]
                    val item: TicketSelling.SelectedDataItem = TicketSelling.SelectedDataItem()
                    // Row and column ids are 1-based, so 0 is left free for the marker entries.
                    // onSeatsConfirmed subtracts 1 to index eventTicketRow and seats.
                    item.columnId = j + 1
                    item.rowId = i + 1
                    item.columnName = seatColumnInfo.seatNo.toString()
                    // seatStatus 1 is an open seat; seatCategory 3 turns it into a handicapped
                    // seat (status 3). A seat the model already marks isSelected is flagged
                    // isBooked so it starts out picked.
                    if (seatColumnInfo.seatStatus == 1) {
                        if (seatColumnInfo.seatCategory != 3) {

                            item.status = 1 // Active

                        } else {

                            item.status = 3 // Handicapped

                        }



                        if (seatColumnInfo.isSelected == true) {
                            item.isBooked = true
                        }

                    } else if (seatColumnInfo.seatStatus == 2) {

                        // For seatStatus 2, a seat not selected by this user is drawn as reserved
                        // (status 2). A seat this user already holds becomes status 4 and is drawn
                        // like a pickable, already-picked seat.
                        if (!seatColumnInfo.isSelected) {

                            item.status = 2 // Reserved

                        } else {

                            item.status = 4 // Booked

                            item.isBooked = true
                        }


                    }
                    columnNameList.add(item)
                }
            }

            // Adds one row label to the side column for each row, in the same order as the seat
            // rows.
            addRowLabels(rowLinearLayout, rowTags)


            // A vertical container that receives one horizontal LinearLayout per row; the markers
            // create these rows in the pass below.
            val innerLayout = LinearLayout(context)
            innerLayout.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            innerLayout.orientation = LinearLayout.VERTICAL
            innerLayout.setPadding(
                my_view_ll_margin * 2, my_view_ll_margin * 2, my_view_ll_margin * 2, my_view_ll_margin * 4
            )
            layoutSeat.addView(innerLayout)


            // The IntRef lets every seat's click lambda and the helper methods share and change
            // one counter. It starts at the widget's ticketCount, which is the number of seats
            // confirmed earlier.
            val selectedSeatCount = Ref.IntRef()
            selectedSeatCount.element = ticketCount
            // The initial summary shows the count but an amount of 0.00. Each pre-booked seat
            // drawn below rewrites it with the real amount.
            tvSelectedTickets.text = "${selectedSeatCount.element} Tickets ($symbol" + "0.00) added so far."

            // View ids run 1, 2, 3 in seat order. The two or three views stacked for one seat
            // share the same id.
            var seatViewId = 0
            var innerRowLayout: LinearLayout? = null
            for (i in columnNameList.indices) {

                val newSeat = columnNameList[i]

                // Every row in columnNameList begins with a marker, so a row layout always exists
                // before the first seat of that row is added.
                if (newSeat.status == 0) {
                    innerRowLayout = LinearLayout(context)
                    innerRowLayout.orientation = LinearLayout.HORIZONTAL
                    innerLayout.addView(innerRowLayout)
                    continue

                }

                // A reserved seat is drawn greyed out and cannot be toggled. Its click goes to
                // this widget's onClick.
                if (newSeat.status == 2) {
                    seatViewId++
                    val btnSeat = TextView(context)
                    val seatWrapper = LinearLayout(context)
                    val layoutParams = LinearLayout.LayoutParams(dpToPx(25), dpToPx(25))
                    layoutParams.setMargins(
                        my_view_margin,
                        my_view_top_margin,
                        my_view_margin,
                        my_view_margin
                    )
                    btnSeat.layoutParams = layoutParams
                    btnSeat.setPadding(0, 0, 0, 0)
                    btnSeat.id = seatViewId
                    btnSeat.gravity = Gravity.CENTER
                    btnSeat.setBackgroundResource(R.drawable.unavailable_seat_background)
                    btnSeat.setTextColor(context.resources.getColor(R.color.color_unavailable_text))
                    btnSeat.tag = newSeat
                    btnSeat.text = newSeat.columnName
                    btnSeat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                    seatWrapper.addView(btnSeat)
                    innerRowLayout?.addView(seatWrapper)
                    btnSeat.setOnClickListener(this@ReserveTicketSellingWidget)
                    continue
                }

                // An available seat, or one this user already holds (status 4), stacks three views
                // in one RelativeLayout: the free seat, the selected seat and a tick overlay.
                // Picking and releasing only toggles their visibility.
                if (newSeat.status == 1 || newSeat.status == 4) {
                    seatViewId++
                    val btnSeat = TextView(context)
                    val seatWrapper = LinearLayout(context)
                    val seatHolder = RelativeLayout(context)
                    // A 25dp square. The views stacked for this seat share the same LayoutParams
                    // object.
                    val layoutParams = LinearLayout.LayoutParams(dpToPx(25), dpToPx(25))
                    layoutParams.setMargins(
                        my_view_margin,
                        my_view_top_margin,
                        my_view_margin,
                        my_view_margin
                    )
                    btnSeat.layoutParams = layoutParams
                    btnSeat.setPadding(0, 0, 0, 0)
                    btnSeat.id = seatViewId
                    btnSeat.gravity = Gravity.CENTER
                    btnSeat.setBackgroundResource(R.drawable.available_seat_background)
                    btnSeat.text = newSeat.columnName
                    btnSeat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                    btnSeat.setTextColor(Color.BLACK)
                    btnSeat.tag = newSeat

                    // The selected look sits beneath the tick and starts hidden. Its click
                    // listener releases the seat.
                    val btnBookedConfirmed = TextView(context)
                    btnBookedConfirmed.layoutParams = layoutParams
                    btnBookedConfirmed.setPadding(0, 0, 0, 0)
                    btnBookedConfirmed.id = seatViewId
                    btnBookedConfirmed.gravity = Gravity.START
                    btnBookedConfirmed.setBackgroundResource(R.drawable.selected_seat_background)
                    btnBookedConfirmed.setTextColor(Color.WHITE)
                    btnBookedConfirmed.visibility = View.GONE
                    btnBookedConfirmed.tag = newSeat
                    btnBookedConfirmed.text = newSeat.columnName
                    btnBookedConfirmed.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)

                    // The tick overlay has no listener of its own. It is shown and hidden together
                    // with the selected look.
                    val btnBooked = ImageView(context)
                    btnBooked.layoutParams = layoutParams
                    btnBooked.setPadding(5, 5, 5, 5)
                    btnBooked.id = seatViewId
                    btnBooked.setImageDrawable(resources.getDrawable(R.drawable.ic_done_icon))
                    btnBooked.setBackgroundResource(R.drawable.transparent_seat_background)
                    btnBooked.tag = newSeat

                    // In a RelativeLayout, children added later are drawn on top, so the order is:
                    // free seat, then selected look, then tick.
                    seatHolder.addView(btnSeat)
                    seatHolder.addView(btnBookedConfirmed)
                    seatHolder.addView(btnBooked)
                    seatWrapper.addView(seatHolder)
                    innerRowLayout?.addView(seatWrapper)

                    // A pre-booked seat is drawn as picked only while the counter is above zero.
                    // The summary is recomputed from the full count; for example, a count of 2 at
                    // price 10.0 gives the formatted amount of 20.0.
                    if (newSeat.isBooked) {
                        if (selectedSeatCount.element > 0) {
                            btnBookedConfirmed.visibility = View.VISIBLE
                            btnBooked.visibility = View.VISIBLE
                            btnSeat.visibility = View.GONE
                            val amount = (ticketModel.ticketPrice * selectedSeatCount.element).formatDecimal()
                            tvSelectedTickets.text = "${selectedSeatCount.element} Tickets ($symbol$amount) added so far."
                        }
                    } else {
                        btnSeat.visibility = View.VISIBLE
                        btnBookedConfirmed.visibility = View.GONE
                        btnBooked.visibility = View.GONE
                    }

                    // Index i points back to this seat's entry in columnNameList, so a tap flips
                    // isBooked on the same entry that onSeatsConfirmed reads.
                    btnSeat.setOnClickListener {
                        onSeatPicked(
                            selectedSeatCount,
                            btnSeat,
                            btnBookedConfirmed,
                            btnBooked,
                            columnNameList,
                            i,
                            tvSelectedTickets,
                            symbol
                        )
                    }

                    btnBookedConfirmed.setOnClickListener {
                        onSeatReleased(
                            selectedSeatCount,
                            btnSeat,
                            btnBookedConfirmed,
                            btnBooked,
                            columnNameList,
                            i,
                            tvSelectedTickets,
                            symbol
                        )
                    }
                } else if (newSeat.status == 3) {
                    // A handicapped seat uses the same free/selected/tick stack plus an "H" label,
                    // with its own drawables. Its holder is added straight to the row, without a
                    // wrapper LinearLayout.
                    seatViewId++
                    val btnSeat = TextView(context)
                    val seatHolder = RelativeLayout(context)
                    val layoutParams = LinearLayout.LayoutParams(dpToPx(25), dpToPx(25))
                    layoutParams.setMargins(
                        my_view_margin,
                        my_view_top_margin,
                        my_view_margin,
                        my_view_margin
                    )
                    btnSeat.layoutParams = layoutParams
                    btnSeat.setPadding(0, 0, 0, 0)
                    btnSeat.id = seatViewId
                    btnSeat.gravity = Gravity.CENTER
                    btnSeat.setBackgroundResource(R.drawable.handicapped_seat_background)
                    btnSeat.text = newSeat.columnName
                    btnSeat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                    btnSeat.setTextColor(Color.WHITE)
                    btnSeat.tag = newSeat

                    val btnBookedConfirmed = TextView(context)
                    btnBookedConfirmed.layoutParams = layoutParams
                    btnBookedConfirmed.setPadding(0, 0, 0, 0)
                    btnBookedConfirmed.id = seatViewId
                    btnBookedConfirmed.gravity = Gravity.START
                    btnBookedConfirmed.setBackgroundResource(R.drawable.handicapped_seat_selected_background)
                    btnBookedConfirmed.setTextColor(Color.WHITE)
                    btnBookedConfirmed.visibility = View.GONE
                    btnBookedConfirmed.tag = newSeat
                    btnBookedConfirmed.text = newSeat.columnName
                    btnBookedConfirmed.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)

                    // Small "H" marker in the corner of a handicapped seat
                    val tvHandicapped = TextView(context)
                    tvHandicapped.layoutParams = layoutParams
                    // With END gravity, the right padding pulls the "H" inward from the seat's
                    // right edge.
                    tvHandicapped.setPadding(0, 0, handicapped_right_view_margin, 0)
                    tvHandicapped.id = seatViewId
                    tvHandicapped.gravity = Gravity.END
                    tvHandicapped.setBackgroundResource(R.drawable.transparent_seat_background)
                    tvHandicapped.setTextColor(Color.WHITE)
                    tvHandicapped.tag = newSeat
                    tvHandicapped.text = "H"
                    tvHandicapped.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f)

                    val btnBooked = ImageView(context)
                    btnBooked.layoutParams = layoutParams
                    btnBooked.setPadding(5, 5, 5, 5)
                    btnBooked.id = seatViewId
                    btnBooked.setImageDrawable(resources.getDrawable(R.drawable.ic_done_icon))
                    btnBooked.setBackgroundResource(R.drawable.transparent_seat_background)
                    btnBooked.tag = newSeat

                    seatHolder.addView(btnSeat)
                    seatHolder.addView(btnBookedConfirmed)
                    seatHolder.addView(btnBooked)
                    // Added last, so the "H" is drawn above the tick and the seat backgrounds.
                    seatHolder.addView(tvHandicapped)
                    innerRowLayout?.addView(seatHolder)

                    if (newSeat.isBooked) {
                        if (selectedSeatCount.element > 0) {
                            btnSeat.visibility = View.GONE
                            btnBookedConfirmed.visibility = View.VISIBLE
                            btnBooked.visibility = View.VISIBLE
                            val amount = (ticketModel.ticketPrice * selectedSeatCount.element).formatDecimal()
                            tvSelectedTickets.text = "${selectedSeatCount.element} Tickets ($symbol$amount) added so far."
                        }
                    } else {
                        btnSeat.visibility = View.VISIBLE
                        btnBookedConfirmed.visibility = View.GONE
                        btnBooked.visibility = View.GONE
                    }

                    btnSeat.setOnClickListener {
                        onHandicappedSeatPicked(
                            selectedSeatCount,
                            btnSeat,
                            btnBookedConfirmed,
                            btnBooked,
                            columnNameList,
                            i,
                            tvSelectedTickets,
                            symbol
                        )
                    }

                    btnBookedConfirmed.setOnClickListener {
                        onHandicappedSeatReleased(
                            selectedSeatCount,
                            btnSeat,
                            btnBookedConfirmed,
                            btnBooked,
                            columnNameList,
                            i,
                            tvSelectedTickets,
                            symbol
                        )
                    }
                }
            }

            // The window size is set after show(), so the dialog fills the screen.
            ticketDialog.show()
            ticketDialog.window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )



            // Select is the only path that writes the picked seats and the new count back into the
            // model.
            btnSelect.setOnClickListener {
                onSeatsConfirmed(columnNameList, ticketDialog)
            }

            // Close discards the picks the same way ibDrawer does, clearing isSelected so the
            // dialog is not reopened.
            btnClose.setOnClickListener {
                ticketModel.isSelected = false
                ticketDialog.dismiss()
            }


        } catch (e: Exception) {
            // A failure while building the seat map is printed and shown as a toast, and the
            // dialog is not shown.
            e.printStackTrace()
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show()
        }
    }

    private fun onSeatsConfirmed(
        columnNameList: ArrayList<TicketSelling.SelectedDataItem>,
        ticketDialog: Dialog
    ) {
        // Recounts from scratch. onTicketsReset is sent and the count is zeroed first; then each
        // booked entry is walked in list order and adds one ticket, with a +price delta, while
        // stock remains. For example, 2 booked seats with ticketLimit 5 give ticketCount 2 and two
        // onAmountChanged calls.
        ticketModel.isSelected = false
        updateAmountCallback.onTicketsReset(ticketModel)
        ticketCount = 0
        refreshCount()
        columnNameList.forEachIndexed { index, item ->
            if (item.isBooked) {
                // Row and column ids are 1-based, so subtracting 1 indexes eventTicketRow and its
                // seats list directly.
                ticketModel.eventTicketRow[item.rowId - 1].seats[item.columnId - 1].isSelected = true
                if (ticketLimit - ticketCount > 0) {
                    ticketCount++
                    refreshCount()
                    updateAmountCallback.onTicketsUpdated(ticketModel)
                    updateAmountCallback.onAmountChanged(ticketModel.ticketPrice)
                }
            } else if (item.rowId > 0) {
                // Only real seat entries reach this branch. Markers have rowId 0 and are skipped,
                // so seats unpicked in the dialog are cleared in the model.
                ticketModel.eventTicketRow[item.rowId - 1].seats[item.columnId - 1].isSelected = false
            }
        }
        ticketDialog.dismiss()
    }

    /**
     * Picks a free seat inside the open dialog. Mode 1 first checks maxTickets and shows an alert;
     * every mode then checks stock against the dialog counter. For example, with maxTickets 4 and
     * counter 4 the alert appears. With ticketLimit 3 and counter 3 the tap is silently ignored.
     */
    fun onSeatPicked(
        selectedSeatCount: Ref.IntRef,
        btnSeat: TextView,
        btnBookedConfirmed: TextView,
        btnBooked: ImageView,
        columnNameList: ArrayList<TicketSelling.SelectedDataItem>,
        indexOfSeat: Int,
        tvSelectedTickets: MaterialTextView,
        symbol: String
    ) {
        if (ticketModel.validateTicketsLimit == 1) {
            if (selectedSeatCount.element >= ticketModel.maxTickets) {
                val maxLimit = resources.getString(R.string.text_reached_max_ticket_selection_limit)
                showAlert(maxLimit, true)
                return
            }
            // Swaps the free look for the selected look plus tick, marks the entry, and recomputes
            // the summary from price × new count.
            if (ticketLimit - selectedSeatCount.element > 0) {
                btnSeat.visibility = View.GONE
                btnBookedConfirmed.visibility = View.VISIBLE
                btnBooked.visibility = View.VISIBLE
                columnNameList[indexOfSeat].isBooked = true
                selectedSeatCount.element++
                val amount = (ticketModel.ticketPrice * selectedSeatCount.element).formatDecimal()
                tvSelectedTickets.text = "${selectedSeatCount.element} Tickets ($symbol$amount) added so far."

            }
        } else {
            if (ticketLimit - selectedSeatCount.element > 0) {
                btnSeat.visibility = View.GONE
                btnBookedConfirmed.visibility = View.VISIBLE
                btnBooked.visibility = View.VISIBLE
                columnNameList[indexOfSeat].isBooked = true
                selectedSeatCount.element++
                val amount = (ticketModel.ticketPrice * selectedSeatCount.element).formatDecimal()
                tvSelectedTickets.text = "${selectedSeatCount.element} Tickets ($symbol$amount) added so far."
            }
        }

    }

    /**
     * Undoes a pick while the counter is above zero. The entry's isBooked is cleared so that
     * onSeatsConfirmed later clears the seat in the model.
     */
    private fun onSeatReleased(
        selectedSeatCount: Ref.IntRef,
        btnSeat: TextView,
        btnBookedConfirmed: TextView,
        btnBooked: ImageView,
        columnNameList: ArrayList<TicketSelling.SelectedDataItem>,
        indexOfSeat: Int,
        tvSelectedTickets: MaterialTextView,
        symbol: String
    ) {
        if (selectedSeatCount.element > 0) {
            btnSeat.visibility = View.VISIBLE
            btnBookedConfirmed.visibility = View.GONE
            btnBooked.visibility = View.GONE
            columnNameList[indexOfSeat].isBooked = false
            selectedSeatCount.element--
            val amount = (ticketModel.ticketPrice * selectedSeatCount.element).formatDecimal()
            tvSelectedTickets.text = "${selectedSeatCount.element} Tickets ($symbol$amount) added so far."
        }
    }

    /**
     * The handicapped counterpart of onSeatReleased. It decrements before swapping the views,
     * which gives the same final state.
     */
    private fun onHandicappedSeatReleased(
        selectedSeatCount: Ref.IntRef,
        btnSeat: TextView,
        btnBookedConfirmed: TextView,
        btnBooked: ImageView,
        columnNameList: ArrayList<TicketSelling.SelectedDataItem>,
        indexOfSeat: Int,
        tvSelectedTickets: MaterialTextView,
        symbol: String
    ) {
        if (selectedSeatCount.element > 0) {
            selectedSeatCount.element--
            btnSeat.visibility = View.VISIBLE
            btnBookedConfirmed.visibility = View.GONE
            btnBooked.visibility = View.GONE
            columnNameList[indexOfSeat].isBooked = false
            val amount = (ticketModel.ticketPrice * selectedSeatCount.element).formatDecimal()
            tvSelectedTickets.text = "${selectedSeatCount.element} Tickets ($symbol$amount) added so far."
        }
    }

    /**
     * The handicapped counterpart of onSeatPicked, with the same maxTickets and stock rules and
     * the same summary text.
     */
    fun onHandicappedSeatPicked(
        selectedSeatCount: Ref.IntRef,
        btnSeat: TextView,
        btnBookedConfirmed: TextView,
        btnBooked: ImageView,
        columnNameList: ArrayList<TicketSelling.SelectedDataItem>,
        indexOfSeat: Int,
        tvSelectedTickets: MaterialTextView,
        symbol: String
    ) {
        if (ticketModel.validateTicketsLimit == 1) {
            if (selectedSeatCount.element >= ticketModel.maxTickets) {
                val maxLimit = resources.getString(R.string.text_reached_max_ticket_selection_limit)
                showAlert(maxLimit, true)
                return
            }
            if (ticketLimit - selectedSeatCount.element > 0) {
                selectedSeatCount.element++
                btnSeat.visibility = View.GONE
                btnBookedConfirmed.visibility = View.VISIBLE
                btnBooked.visibility = View.VISIBLE
                columnNameList[indexOfSeat].isBooked = true
                val amount = (ticketModel.ticketPrice * selectedSeatCount.element).formatDecimal()
                tvSelectedTickets.text = "${selectedSeatCount.element} Tickets ($symbol$amount) added so far."
            }
        } else {
            if (ticketLimit - selectedSeatCount.element > 0) {
                btnSeat.visibility = View.GONE
                btnBookedConfirmed.visibility = View.VISIBLE
                btnBooked.visibility = View.VISIBLE
                columnNameList[indexOfSeat].isBooked = true
                selectedSeatCount.element++
                val amount = (ticketModel.ticketPrice * selectedSeatCount.element).formatDecimal()
                tvSelectedTickets.text = "${selectedSeatCount.element} Tickets ($symbol$amount) added so far."
            }
        }


    }


    /**
     * Converts with the screen density and truncates toward zero. For example, 25dp at density 2.0
     * gives 50px.
     */
    fun dpToPx(dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics
        ).toInt()
    }

    /**
     * Builds one 80×26dp label per row. Each label's view id is its row index, and the labels are
     * added in row order so they sit beside the matching seat rows.
     */
    private fun addRowLabels(rowLinearLayout: LinearLayout, rowTags: ArrayList<String>) {
        val my_view_margin: Int = resources.getDimensionPixelSize(R.dimen.my_view_margin)
        val my_view_row_top_margin: Int = resources.getDimensionPixelSize(R.dimen.my_view_row_top_margin)



        for (i in rowTags.indices) {
            val params: LinearLayout.LayoutParams =
                LinearLayout.LayoutParams(dpToPx(80), dpToPx(26))
            params.setMargins(my_view_margin, my_view_row_top_margin, my_view_margin, my_view_margin)

            val tvRow = TextView(context)
            tvRow.layoutParams = params
            tvRow.setPadding(0, 0, 0, 0)
            tvRow.id = i
            tvRow.gravity = Gravity.CENTER
            tvRow.setBackgroundResource(R.drawable.shape_button_next_ticket_bg)
            tvRow.setTextColor(Color.BLACK)
            tvRow.text = rowTags[i]
            tvRow.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)

            rowLinearLayout.addView(tvRow)
        }
    }


    /**
     * onAmountChanged receives a signed per-ticket delta, or 0.0 after an addon change.
     * onTicketsUpdated receives the current model after a count change. onTicketsReset is sent
     * before a dialog's choice replaces the whole count.
     */
    interface UpdateAmountCallback {
        fun onAmountChanged(ticketPrice: Double)
        fun onTicketsUpdated(ticket: ReserveTicketModel)
        fun onTicketsReset(ticket: ReserveTicketModel)
    }

    /**
     * A null title becomes an empty title, and the positive button falls back to the text_btn_okay
     * string. A negative button is added only when its text is non-blank, and isCancellable
     * controls whether back or an outside tap dismisses the alert.
     */
    fun showAlert(
        msg: String,
        isCancellable: Boolean,
        title: String? = null,
        btnPositive: String? = null,
        btnNegative: String? = null,
        listenerPositive: DialogInterface.OnClickListener? = null,
        listenerNegative: DialogInterface.OnClickListener? = null,
        onDismissListener: DialogInterface.OnDismissListener? = null
    ) {
        with(MaterialAlertDialogBuilder(context)) {
            setMessage(msg)
            setTitle(title ?: "")
            setPositiveButton(
                btnPositive ?: context.getString(R.string.text_btn_okay), listenerPositive
            )
            if (!btnNegative.isNullOrBlank()) {
                setNegativeButton(btnNegative, listenerNegative)
            }
            setOnDismissListener(onDismissListener)
            setCancelable(isCancellable)
            show()
        }
    }

    /**
     * Called by AddonListAdapter when the variation dialog's Select is tapped. It resets the
     * host's totals, takes variationQuantity as the new count, and copies each selection onto
     * addOnItems by position. The selection list must therefore follow the same order as
     * addOnItems and be no longer than it. The delta passed afterwards is 0.0, and the method ends
     * by closing addOnDialog.
     */
    override fun onAddonsChanged(selectedAddonList: ArrayList<TicketSelling.SelectedAddonItems>, variationQuantity: Int) {
        ticketModel.isSelected = false
        updateAmountCallback.onTicketsReset(ticketModel)
        ticketCount = variationQuantity
        refreshCount()
        var index = 0
        selectedAddonList.forEach {
            if (it.isVariationSelected) {
                ticketModel.addOnItems[index].variationSelected = true
                ticketModel.addOnItems[index].variationSelectedQuantity = it.variationQuantity
                ticketModel.addOnItems[index].selectedVariationPrice = it.selectedVariationPrice
            } else {
                ticketModel.addOnItems[index].variationSelected = false
            }
            index++
        }
        updateAmountCallback.onTicketsUpdated(ticketModel)
        updateAmountCallback.onAmountChanged(0.0)
        addOnDialog.dismiss()
    }

    override fun onClick(view: View?) {
        // Only reserved seats register this listener, and their tag is always a SelectedDataItem.
        // A view with any other tag, or a null view, makes this cast throw.
        val rowTag = view?.tag as TicketSelling.SelectedDataItem

        if (rowTag.status != 1 && rowTag.status != 4 && rowTag.status != 2) {
            rowTag.status
        }
    }
}
