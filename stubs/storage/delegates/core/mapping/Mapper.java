// Stand-in for the maker's unpublished "bricks" helper library (Mapper): converts a value to the
// form it is stored in and back.
package storage.delegates.core.mapping;

public interface Mapper<S, T> {
    T deserialize(S value);

    S serialize(T value);
}
