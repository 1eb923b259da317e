package oracle.jbo.server;

import java.util.Collection;

import oracle.jbo.domain.Number;

/**
 * Stand-in for Oracle ADF Business Components' database transaction (Oracle ADF can't be had
 * here). Posting checks the rows of every view object and gives each new row without an Id the
 * next one; commit posts and then keeps the rows as they stand; rollback undoes what was not
 * committed.
 */
public class DBTransaction {

    private final Collection<ViewObjectImpl> viewObjects;
    private int lastId;

    DBTransaction(Collection<ViewObjectImpl> viewObjects) {
        this.viewObjects = viewObjects;
    }

    public void postChanges() {
        for (ViewObjectImpl viewObject : viewObjects) {
            viewObject.validate();
        }
        for (ViewObjectImpl viewObject : viewObjects) {
            viewObject.post();
        }
    }

    public void commit() {
        postChanges();
        for (ViewObjectImpl viewObject : viewObjects) {
            viewObject.commit();
        }
    }

    public void rollback() {
        for (ViewObjectImpl viewObject : viewObjects) {
            viewObject.rollback();
        }
    }

    Number nextId() {
        return new Number(++lastId);
    }
}
