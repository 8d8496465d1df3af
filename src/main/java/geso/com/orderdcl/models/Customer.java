package geso.com.orderdcl.models;

public class Customer {
    public String PK_SEQ;
    public String TEN;

    public Customer(String pk_seq, String ten) {
        PK_SEQ = pk_seq;
        TEN = ten;
    }

    public Customer() {

    }

    /**
     * The customer box shows a picked row through toString, so it is the name.
     */
    @Override
    public String toString() {
        return TEN;
    }
}
