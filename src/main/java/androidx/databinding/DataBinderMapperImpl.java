/*
 * Registers the app's generated mapper once, when the merged mapper is built through its
 * package-private constructor.
 */
package androidx.databinding;

/**
 * The mapper DataBindingUtil looks up: the app's layouts (com.jalsalia.hhcws.DataBinderMapperImpl)
 * and those of the libraries it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.jalsalia.hhcws.DataBinderMapperImpl());
    }
}
