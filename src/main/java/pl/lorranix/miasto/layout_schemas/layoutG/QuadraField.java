/*
 * Groups up to four SingleField tiles that are drawn together as one row of the diamond list, each
 * slot readable and replaceable on its own.
 */
package pl.lorranix.miasto.layout_schemas.layoutG;

import pl.lorranix.miasto.layout_schemas.SingleField;

public class QuadraField {

    /**
     * Any slot may be null. SchemaListQuadraHolder draws the slots in order and stops at the first
     * null one, so a null itemTwo also hides itemThree and itemFour.
     */
    private SingleField itemOne;
    private SingleField itemTwo;
    private SingleField itemThree;
    private SingleField itemFour;

    public QuadraField(SingleField itemOne, SingleField itemTwo, SingleField itemThree, SingleField itemFour) {
        this.itemOne = itemOne;
        this.itemTwo = itemTwo;
        this.itemThree = itemThree;
        this.itemFour = itemFour;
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

    public SingleField getItemThree() {
        return itemThree;
    }

    public void setItemThree(SingleField itemThree) {
        this.itemThree = itemThree;
    }

    public SingleField getItemFour() {
        return itemFour;
    }

    public void setItemFour(SingleField itemFour) {
        this.itemFour = itemFour;
    }
}
