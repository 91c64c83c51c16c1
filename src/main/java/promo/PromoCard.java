package promo;

/**
 * A promotion card that PromoCardContainer shows; PromoCardListener is the card's listener.
 */
public interface PromoCard {
}
