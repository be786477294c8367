package androidx.databinding;

/**
 * The mapper that DataBindingUtil instantiates: it merges the app's mapper, which in turn names
 * the mappers of the libraries it depends on (base adapters, the core module).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.obteria.tvfellow.DataBinderMapperImpl());
  }
}
