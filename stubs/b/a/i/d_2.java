// Stand-in for the ORM's Select query (the ORM library is not served by any registry).
package b.a.i;

public class d_2 {
    public From from(Class<? extends b.a.e_2> table) {
        return new From(table, false);
    }
}
