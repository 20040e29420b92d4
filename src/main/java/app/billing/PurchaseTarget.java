/*
 * Marker interface with no methods; PurchaseHistoryResponder casts its target to DismissHolder.
 */
package app.billing;

public interface PurchaseTarget {
}
