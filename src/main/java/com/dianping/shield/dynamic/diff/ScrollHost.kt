/*
 * Connects a row's scroll item to the protocol by turning the scroll callbacks named in a
 * CellContainerProps into listeners that call sendScrollEvent. Both methods follow the same path:
 * if any of the five action names is non-empty, they set a RowScrollItem's event interval and then
 * its momentum, drag and plain scroll listeners; otherwise they remove or withhold the item.
 * bindScrollEvents writes the result into a HeaderExtension's divider in place, while
 * createScrollItem returns it for the caller to store. Each listener reads its action name from
 * the props and casts the protocol only when an event fires.
 */
package com.dianping.shield.dynamic.diff

import android.view.View
import com.dianping.shield.component.entity.LayoutConfig
import com.dianping.shield.component.extensions.common.HeaderExtension
import com.dianping.shield.component.utils.scroll.DragScrollListener
import com.dianping.shield.component.utils.scroll.MomentumScrollListener
import com.dianping.shield.component.utils.scroll.ScrollItem
import com.dianping.shield.component.utils.scroll.ScrollListener
import com.dianping.shield.dynamic.items.rowitems.RowScrollItem
import com.dianping.shield.dynamic.model.extra.CellContainerProps
import com.dianping.shield.dynamic.protocols.ChassisInterface
import com.dianping.shield.dynamic.protocols.ScrollEventReceiver

/**
 * Implementers supply only protocol; both methods are default implementations built on it.
 */
interface ScrollHost {

    /**
     * Events reach this object only if it also implements ScrollEventReceiver; otherwise every
     * listener installed below does nothing when it fires.
     */
    val protocol: ChassisInterface

    /**
     * Installs listeners on the row item's scroll item that forward scroll events to the protocol,
     * or clears the scroll item when no scroll callback is configured.
     */
    fun bindScrollEvents(scrollEvent: CellContainerProps, baseScrollableRowItem: HeaderExtension) {
        // The five checks match the five callbacks, and one non-empty action is enough to keep a
        // scroll item: with only dragEndAction set, the drag listener and a plain scroll listener
        // are still installed.
        if (scrollEvent.scrollAction().isNullOrEmpty().not()
                || scrollEvent.dragStartAction().isNullOrEmpty().not()
                || scrollEvent.dragEndAction().isNullOrEmpty().not()
                || scrollEvent.momentumStartAction().isNullOrEmpty().not()
                || scrollEvent.momentumEndAction().isNullOrEmpty().not()) {
            // An existing divider is reused rather than rebuilt; if it is not a RowScrollItem, the
            // safe cast below yields null and the item is left unconfigured.
            if (baseScrollableRowItem.divider == null) {
                baseScrollableRowItem.divider = RowScrollItem()
            }
            (baseScrollableRowItem.divider as? RowScrollItem)?.run {
                // A missing interval in the props is passed as 0.
                eventConfig().setEventInterval(scrollEvent.eventInterval() ?: 0)
                // Either momentum action alone is enough; the unset half sends nothing, because
                // its ?.let skips a null action.
                if (scrollEvent.momentumStartAction().isNullOrEmpty().not()
                        || scrollEvent.momentumEndAction().isNullOrEmpty().not()) {
                    setMomentumScrollListener(object : MomentumScrollListener {
                        override fun onScroll(view: View?, scrollEventBean: LayoutConfig) {
                            scrollEvent.momentumStartAction()?.let {
                                (protocol as? ScrollEventReceiver)?.sendScrollEvent(it, scrollEventBean)
                            }

                        }

                        override fun onScrollEnd(view: View?, scrollEventBean: LayoutConfig) {
                            scrollEvent.momentumEndAction()?.let {
                                (protocol as? ScrollEventReceiver)?.sendScrollEvent(it, scrollEventBean)
                            }
                        }
                    })
                } else {
                    // Clearing matters when the divider is reused, since a listener from an
                    // earlier binding would otherwise keep firing with the old props.
                    setMomentumScrollListener(null)
                }
                if (scrollEvent.dragStartAction().isNullOrEmpty().not()
                        || scrollEvent.dragEndAction().isNullOrEmpty().not()) {
                    setDragScrollListener(object : DragScrollListener {
                        override fun onScroll(view: View?, scrollEventBean: LayoutConfig) {
                            scrollEvent.dragStartAction()?.let {
                                (protocol as? ScrollEventReceiver)?.sendScrollEvent(it, scrollEventBean)
                            }
                        }

                        override fun onScrollEnd(view: View?, scrollEventBean: LayoutConfig) {
                            scrollEvent.dragEndAction()?.let {
                                (protocol as? ScrollEventReceiver)?.sendScrollEvent(it, scrollEventBean)
                            }
                        }

                    })
                } else {
                    setDragScrollListener(null)
                }
                // The plain scroll listener is set whenever any action exists, even if
                // scrollAction itself is null, in which case it forwards nothing.
                setScrollListener(object : ScrollListener {
                    override fun onScroll(view: View?, scrollEventBean: LayoutConfig) {
                        scrollEvent.scrollAction()?.let {
                            (protocol as? ScrollEventReceiver)?.sendScrollEvent(it, scrollEventBean)
                        }
                    }

                })
            }
        } else {
            // With no callbacks configured, the row keeps no scroll item at all.
            baseScrollableRowItem.divider = null
        }
    }

    /**
     * Returns the given scroll item (or a new one) wired to forward scroll events to the protocol,
     * or null when no scroll callback is configured.
     */
    //todo 优化，变成内联
    fun createScrollItem(scrollEvent: CellContainerProps, scrollItem: ScrollItem?): ScrollItem? {
        // This is the same five-way test as in bindScrollEvents, so the two must be kept in step
        // when a callback is added.
        if (scrollEvent.scrollAction().isNullOrEmpty().not()
                || scrollEvent.dragStartAction().isNullOrEmpty().not()
                || scrollEvent.dragEndAction().isNullOrEmpty().not()
                || scrollEvent.momentumStartAction().isNullOrEmpty().not()
                || scrollEvent.momentumEndAction().isNullOrEmpty().not()) {
            // A passed-in item of another ScrollItem type yields null, the same result as when no
            // callback is configured.
            val item = (scrollItem ?: RowScrollItem()) as? RowScrollItem ?: return null
            item.eventConfig().setEventInterval(scrollEvent.eventInterval() ?: 0)
            if (scrollEvent.momentumStartAction().isNullOrEmpty().not()
                    || scrollEvent.momentumEndAction().isNullOrEmpty().not()) {
                item.setMomentumScrollListener(object : MomentumScrollListener {
                    override fun onScroll(view: View?, scrollEventBean: LayoutConfig) {
                        scrollEvent.momentumStartAction()?.let {
                            (protocol as? ScrollEventReceiver)?.sendScrollEvent(it, scrollEventBean)
                        }

                    }

                    override fun onScrollEnd(view: View?, scrollEventBean: LayoutConfig) {
                        scrollEvent.momentumEndAction()?.let {
                            (protocol as? ScrollEventReceiver)?.sendScrollEvent(it, scrollEventBean)
                        }
                    }
                })
            } else {
                // As in bindScrollEvents, clearing stops a passed-in item from keeping a momentum
                // listener built for earlier props.
                item.setMomentumScrollListener(null)
            }
            if (scrollEvent.dragStartAction().isNullOrEmpty().not()
                    || scrollEvent.dragEndAction().isNullOrEmpty().not()) {
                item.setDragScrollListener(object : DragScrollListener {
                    override fun onScroll(view: View?, scrollEventBean: LayoutConfig) {
                        scrollEvent.dragStartAction()?.let {
                            (protocol as? ScrollEventReceiver)?.sendScrollEvent(it, scrollEventBean)
                        }
                    }

                    override fun onScrollEnd(view: View?, scrollEventBean: LayoutConfig) {
                        scrollEvent.dragEndAction()?.let {
                            (protocol as? ScrollEventReceiver)?.sendScrollEvent(it, scrollEventBean)
                        }
                    }

                })
            } else {
                item.setDragScrollListener(null)
            }
            // This listener is set on every path that returns an item, so a reused item always
            // forwards through the current props.
            item.setScrollListener(object : ScrollListener {
                override fun onScroll(view: View?, scrollEventBean: LayoutConfig) {
                    scrollEvent.scrollAction()?.let {
                        (protocol as? ScrollEventReceiver)?.sendScrollEvent(it, scrollEventBean)
                    }
                }

            })
            // When a RowScrollItem was passed in, the returned item is that same object, now
            // reconfigured.
            return item
        } else {
            return null
        }
    }
}
