package syvelio.mage.data;

/**
 * The items of a list as its adapter reads them: how many there are and the item at a position.
 * A list cache (app.base.AbstractBuilder) that implements it can be handed to an adapter as its
 * data source.
 */
public interface DataSource {

    int getCount();

    Object getItem(int position);
}
