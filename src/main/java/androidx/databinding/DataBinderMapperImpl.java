package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by name; the data-binding compiler writes it in a Gradle build.
 * It merges the app's mapper (which adds the base-adapters library's).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.melranor.walkon.DataBinderMapperImpl());
    }
}
