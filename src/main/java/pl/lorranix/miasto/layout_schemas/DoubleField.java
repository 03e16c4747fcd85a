/*
 * Pairs two SingleField entries shown side by side in one row of the two-column list; the row
 * holder treats a null second item as an empty second cell.
 */
package pl.lorranix.miasto.layout_schemas;

public class DoubleField {

    private SingleField itemOne;
    private SingleField itemTwo;

    public DoubleField(SingleField itemOne, SingleField itemTwo) {
        this.itemOne = itemOne;
        this.itemTwo = itemTwo;
    }

    public SingleField getItemOne() {
        return itemOne;
    }

    public void setItemOne(SingleField itemOne) {
        this.itemOne = itemOne;
    }

    public SingleField getItemTwo() {
        return itemTwo;
    }

    public void setItemTwo(SingleField itemTwo) {
        this.itemTwo = itemTwo;
    }
}
