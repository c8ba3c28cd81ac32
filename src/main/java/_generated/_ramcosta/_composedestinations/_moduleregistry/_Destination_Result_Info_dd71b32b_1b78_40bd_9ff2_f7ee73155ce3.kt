/*
 * Runtime-visible annotation recording one destination's result type, its navigation type and
 * whether the result may be null.
 */
package _generated._ramcosta._composedestinations._moduleregistry

@Retention(AnnotationRetention.RUNTIME)
internal annotation class `_Destination_Result_Info_dd71b32b_1b78_40bd_9ff2_f7ee73155ce3`(
  val destination: String,
  val resultType: String,
  val resultNavType: String,
  val isResultNullable: Boolean,
)
