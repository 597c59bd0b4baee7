/*
 * Declares one subscribe method that takes a TypedMarker accepting T or a supertype.
 */
package unnamed;

public abstract interface Observable<T> {
    public void subscribe(TypedMarker<? super T> observer);
}
