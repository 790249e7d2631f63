/*
 * Binds the native "glean" library to Kotlin through JNA, which matches each interface method to
 * the exported native symbol of the same name when the library is loaded. The companion object
 * builds the bound instance lazily in a fixed order. It first loads the library through an
 * integrity-checking interface and verifies it. It then loads it again through this interface and
 * registers the two callback interfaces against that second instance. The declarations fall into
 * groups: future control for each return type, buffer management, per-object clone, free and
 * constructor triples, free functions, callback vtable setup, and per-object methods that take a
 * Pointer receiver.
 */
package mozilla.telemetry.glean.internal

import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.Pointer

// A JNA Library to expose the extern-C FFI definitions.
// This is an implementation detail which will be called internally by the public API.
internal interface UniffiLib : Library {
    /**
     * Holds the two shared lazy singletons. Every bound native call in the program goes through
     * INSTANCE, so the load-check-register order inside it governs what state the library is in
     * before any other entry can be reached.
     */
    companion object {
        /**
         * Kotlin's default lazy is synchronized, so if several threads touch INSTANCE first at the
         * same time, the block still runs once and all of them get the same proxy. If any step
         * throws, such as a failed load or a failed check, nothing is cached and the next access
         * runs the whole block again. The value kept is the result of the last expression, which
         * is the second load, not the checking proxy.
         */
        internal val INSTANCE: UniffiLib by lazy {
            // The library is loaded once through the integrity-checking interface to verify
            // the contract version and API checksums before the real bindings are used.
            Native.load(findLibraryName("glean"), IntegrityCheckingUniffiLib::class.java)
            .also { lib: IntegrityCheckingUniffiLib ->
                uniffiCheckContractApiVersion(lib)
                // Both checks run inside also on the checking proxy, before the second load
                // starts. If either one throws, the second load and the callback registration
                // never happen, so no caller can obtain full bindings for a library that failed
                // verification.
                uniffiCheckApiChecksums(lib)
            }
            // Loads the same library name again, this time mapped to UniffiLib. The
            // IntegrityCheckingUniffiLib proxy from the first load is used only for its checks and
            // is never exposed. Because also returns its receiver unchanged, this proxy becomes
            // the value of INSTANCE.
            Native.load(findLibraryName("glean"), UniffiLib::class.java)
            .also { lib: UniffiLib ->
                uniffiCallbackInterfaceGleanEventListener.register(lib)
                // Both registrations run before the lazy block returns. Any code that reads
                // INSTANCE therefore already sees both callback interfaces registered against that
                // same proxy, and registration runs once per successful initialization.
                uniffiCallbackInterfaceOnGleanEvents.register(lib)
            }
        }

        /**
         * Has its own lazy delegate, separate from INSTANCE. Reading CLEANER does not load the
         * native library, and reading INSTANCE does not create the cleaner.
         */
        internal val CLEANER: UniffiCleaner by lazy {
            UniffiCleaner.create()
        }
    }

    /**
     * The future entries come in families, one entry per return kind: u8 through f64, pointer,
     * rust_buffer and void. JNA takes each native function's return type from its declared Kotlin
     * signature, so one generic entry could not serve every kind. Every entry takes the future's
     * handle as a plain Long.
     */
    fun ffi_glean_core_rust_future_cancel_u8(`handle`: Long,
    ): Unit
    /**
     * The signed and unsigned variants share the same JVM type, because the JVM has no unsigned
     * primitives. Only the native side tells u8 and i8 apart, so choosing the wrong entry still
     * compiles and binds without error.
     */
    fun ffi_glean_core_rust_future_cancel_i8(`handle`: Long,
    ): Unit
    fun ffi_glean_core_rust_future_cancel_u16(`handle`: Long,
    ): Unit
    fun ffi_glean_core_rust_future_cancel_i16(`handle`: Long,
    ): Unit
    fun ffi_glean_core_rust_future_cancel_u32(`handle`: Long,
    ): Unit
    fun ffi_glean_core_rust_future_cancel_i32(`handle`: Long,
    ): Unit
    fun ffi_glean_core_rust_future_cancel_u64(`handle`: Long,
    ): Unit
    fun ffi_glean_core_rust_future_cancel_i64(`handle`: Long,
    ): Unit
    fun ffi_glean_core_rust_future_cancel_f32(`handle`: Long,
    ): Unit
    fun ffi_glean_core_rust_future_cancel_f64(`handle`: Long,
    ): Unit
    fun ffi_glean_core_rust_future_cancel_pointer(`handle`: Long,
    ): Unit
    fun ffi_glean_core_rust_future_cancel_rust_buffer(`handle`: Long,
    ): Unit
    fun ffi_glean_core_rust_future_cancel_void(`handle`: Long,
    ): Unit
    /**
     * The free family takes only the handle. Unlike the complete family, it has no status
     * argument, so these declarations give the caller nothing to inspect after the call.
     */
    fun ffi_glean_core_rust_future_free_u8(`handle`: Long,
    ): Unit
    fun ffi_glean_core_rust_future_free_i8(`handle`: Long,
    ): Unit
    fun ffi_glean_core_rust_future_free_u16(`handle`: Long,
    ): Unit
    fun ffi_glean_core_rust_future_free_i16(`handle`: Long,
    ): Unit
    fun ffi_glean_core_rust_future_free_u32(`handle`: Long,
    ): Unit
    fun ffi_glean_core_rust_future_free_i32(`handle`: Long,
    ): Unit
    fun ffi_glean_core_rust_future_free_u64(`handle`: Long,
    ): Unit
    fun ffi_glean_core_rust_future_free_i64(`handle`: Long,
    ): Unit
    fun ffi_glean_core_rust_future_free_f32(`handle`: Long,
    ): Unit
    fun ffi_glean_core_rust_future_free_f64(`handle`: Long,
    ): Unit
    fun ffi_glean_core_rust_future_free_pointer(`handle`: Long,
    ): Unit
    fun ffi_glean_core_rust_future_free_rust_buffer(`handle`: Long,
    ): Unit
    fun ffi_glean_core_rust_future_free_void(`handle`: Long,
    ): Unit
    /**
     * Each complete entry returns the JVM type whose width matches the native value. Both u8 and
     * i8 come back as Byte with the same bits. For example, a u8 value of 200 arrives as Byte -56
     * (200 minus 256), and `toInt() and 0xFF` turns it back into 200.
     */
    fun ffi_glean_core_rust_future_complete_u8(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    fun ffi_glean_core_rust_future_complete_i8(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    fun ffi_glean_core_rust_future_complete_u16(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus,
    ): Short
    fun ffi_glean_core_rust_future_complete_i16(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus,
    ): Short
    /**
     * A u32 arrives as Int with the same bits, so 4294967295 shows up as -1. Use `toLong() and
     * 0xFFFFFFFFL` to get the unsigned value back.
     */
    fun ffi_glean_core_rust_future_complete_u32(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus,
    ): Int
    fun ffi_glean_core_rust_future_complete_i32(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus,
    ): Int
    /**
     * A u64 arrives as Long, so any value of 2^63 or more appears negative. For example, 2^63
     * reads as Long.MIN_VALUE, and toULong() reinterprets the bits without changing them.
     */
    fun ffi_glean_core_rust_future_complete_u64(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus,
    ): Long
    fun ffi_glean_core_rust_future_complete_i64(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus,
    ): Long
    fun ffi_glean_core_rust_future_complete_f32(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus,
    ): Float
    fun ffi_glean_core_rust_future_complete_f64(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus,
    ): Double
    /**
     * A pointer completion returns a JNA Pointer. Like every entry here, it still writes its
     * outcome to the status argument as well.
     */
    fun ffi_glean_core_rust_future_complete_pointer(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    /**
     * The .ByValue suffix follows JNA's Structure.ByValue convention, so the structure is copied
     * into and out of the call by value rather than passed by address.
     */
    fun ffi_glean_core_rust_future_complete_rust_buffer(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * Void completion returns Unit but still takes a status argument. For a unit-returning future,
     * that argument is the only place the call's outcome can be read.
     */
    fun ffi_glean_core_rust_future_complete_void(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * The poll family takes a continuation callback object and a callbackData Long, and no status
     * argument. JNA binds arguments by position, so handle, callback and callbackData must stay in
     * this order to match the native signature.
     */
    fun ffi_glean_core_rust_future_poll_u8(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_glean_core_rust_future_poll_i8(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_glean_core_rust_future_poll_u16(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_glean_core_rust_future_poll_i16(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_glean_core_rust_future_poll_u32(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_glean_core_rust_future_poll_i32(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_glean_core_rust_future_poll_u64(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_glean_core_rust_future_poll_i64(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_glean_core_rust_future_poll_f32(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_glean_core_rust_future_poll_f64(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_glean_core_rust_future_poll_pointer(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_glean_core_rust_future_poll_rust_buffer(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_glean_core_rust_future_poll_void(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    /**
     * The requested size is passed as a Long, so sizes beyond Int range can be expressed on the
     * Kotlin side.
     */
    fun ffi_glean_core_rustbuffer_alloc(`size`: Long,
    uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * Takes a ForeignBytes structure by value and returns a new RustBuffer by value. The two types
     * differ, so a maintainer must not pass one where the other is declared.
     */
    fun ffi_glean_core_rustbuffer_from_bytes(`bytes`: ForeignBytes.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * Takes the buffer by value and returns Unit. The struct is copied into the call, so the
     * Kotlin-side RustBuffer value is not modified by it.
     */
    fun ffi_glean_core_rustbuffer_free(`buf`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * Because the buffer goes in by value, the callee only ever changes its own copy. The returned
     * RustBuffer is the only way to see the result, so callers must keep using it instead of the
     * argument they passed in.
     */
    fun ffi_glean_core_rustbuffer_reserve(`buf`: RustBuffer.ByValue,`additional`: Long,
    uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * Each object type has a clone, free and constructor triple. The constructor returns a
     * Pointer, clone maps a Pointer to a Pointer, and free takes a Pointer and returns Unit. Most
     * constructors take a single meta buffer, and some types append further parameters after it.
     */
    fun uniffi_glean_core_fn_clone_booleanmetric(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_free_booleanmetric(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_constructor_booleanmetric_new(`meta`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_clone_countermetric(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_free_countermetric(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_constructor_countermetric_new(`meta`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_clone_customdistributionmetric(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_free_customdistributionmetric(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * rangeMin, rangeMax and bucketCount are all Long and are bound by position. Swapping two of
     * them, such as passing bucketCount where rangeMax is expected, compiles and binds silently
     * with no type error.
     */
    fun uniffi_glean_core_fn_constructor_customdistributionmetric_new(`meta`: RustBuffer.ByValue,`rangeMin`: Long,`rangeMax`: Long,`bucketCount`: Long,`histogramType`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_clone_datetimemetric(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_free_datetimemetric(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_constructor_datetimemetric_new(`meta`: RustBuffer.ByValue,`timeUnit`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_clone_denominatormetric(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_free_denominatormetric(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_constructor_denominatormetric_new(`meta`: RustBuffer.ByValue,`numerators`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_clone_eventmetric(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_free_eventmetric(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * Unlike most other constructors here, this one puts allowedExtraKeys before meta. Callers
     * must not copy the argument order from a neighbouring constructor.
     */
    fun uniffi_glean_core_fn_constructor_eventmetric_new(`allowedExtraKeys`: RustBuffer.ByValue,`meta`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_clone_labeledboolean(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_free_labeledboolean(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * Labeled constructors take a subMetric buffer and a labels buffer instead of meta. The four
     * labeled kinds share exactly this shape.
     */
    fun uniffi_glean_core_fn_constructor_labeledboolean_new(`subMetric`: RustBuffer.ByValue,`labels`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_clone_labeledcounter(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_free_labeledcounter(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_constructor_labeledcounter_new(`subMetric`: RustBuffer.ByValue,`labels`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_clone_labeledquantity(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_free_labeledquantity(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_constructor_labeledquantity_new(`subMetric`: RustBuffer.ByValue,`labels`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_clone_labeledstring(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_free_labeledstring(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_constructor_labeledstring_new(`subMetric`: RustBuffer.ByValue,`labels`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_clone_memorydistributionmetric(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_free_memorydistributionmetric(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_constructor_memorydistributionmetric_new(`meta`: RustBuffer.ByValue,`memoryUnit`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_clone_numeratormetric(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_free_numeratormetric(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_constructor_numeratormetric_new(`meta`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_clone_objectmetric(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_free_objectmetric(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_constructor_objectmetric_new(`meta`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_clone_pingtype(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_free_pingtype(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * Takes ten parameters. The Byte flags are includeClientId, sendIfEmpty, preciseTimestamps,
     * includeInfoSections and enabled, then followsCollectionEnabled after the two buffers. Every
     * flag is a Byte rather than a Boolean, and since JNA binds by position, reordering any two
     * flags compiles and silently changes which setting each value reaches.
     */
    fun uniffi_glean_core_fn_constructor_pingtype_new(`name`: RustBuffer.ByValue,`includeClientId`: Byte,`sendIfEmpty`: Byte,`preciseTimestamps`: Byte,`includeInfoSections`: Byte,`enabled`: Byte,`schedulesPings`: RustBuffer.ByValue,`reasonCodes`: RustBuffer.ByValue,`followsCollectionEnabled`: Byte,`uploaderCapabilities`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_clone_quantitymetric(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_free_quantitymetric(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_constructor_quantitymetric_new(`meta`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_clone_ratemetric(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_free_ratemetric(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_constructor_ratemetric_new(`meta`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_clone_stringlistmetric(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_free_stringlistmetric(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_constructor_stringlistmetric_new(`meta`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_clone_stringmetric(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_free_stringmetric(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_constructor_stringmetric_new(`meta`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_clone_textmetric(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_free_textmetric(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_constructor_textmetric_new(`meta`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_clone_timespanmetric(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_free_timespanmetric(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_constructor_timespanmetric_new(`meta`: RustBuffer.ByValue,`timeUnit`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_clone_timingdistributionmetric(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_free_timingdistributionmetric(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_constructor_timingdistributionmetric_new(`meta`: RustBuffer.ByValue,`timeUnit`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_clone_urlmetric(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_free_urlmetric(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_constructor_urlmetric_new(`meta`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_clone_uuidmetric(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_free_uuidmetric(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_constructor_uuidmetric_new(`meta`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    /**
     * The free functions from here on take no object Pointer as a receiver. Every one of them
     * still ends with the status argument.
     */
    fun uniffi_glean_core_fn_func_glean_apply_server_knobs_config(`serializedConfig`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * Takes no arguments except the status.
     */
    fun uniffi_glean_core_fn_func_glean_enable_logging(
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * The fd is passed as a Long rather than an Int.
     */
    fun uniffi_glean_core_fn_func_glean_enable_logging_to_fd(`fd`: Long,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_func_glean_get_debug_view_tag(
    uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_glean_core_fn_func_glean_get_log_pings(
    uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    fun uniffi_glean_core_fn_func_glean_get_registered_ping_names(
    uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_glean_core_fn_func_glean_get_upload_task(
    uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_glean_core_fn_func_glean_handle_client_active(
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_func_glean_handle_client_inactive(
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * cfg and uploadEnabled are buffers, and callbacks is a Long. Unlike the poll entries, which
     * take a UniffiRustFutureContinuationCallback object directly, this entry takes the callbacks
     * as a plain number.
     */
    fun uniffi_glean_core_fn_func_glean_initialize(`cfg`: RustBuffer.ByValue,`uploadEnabled`: RustBuffer.ByValue,`callbacks`: Long,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * Returns a Byte result, whereas initialize returns Unit, so only this variant reports a value
     * back.
     */
    fun uniffi_glean_core_fn_func_glean_initialize_for_subprocess(`serializedConfiguration`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    fun uniffi_glean_core_fn_func_glean_persist_ping_lifetime_data(
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_func_glean_process_ping_upload_response(`uuid`: RustBuffer.ByValue,`body`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * Takes a tag buffer and a callback passed as a Long. unregister_event_listener takes only the
     * tag, so the tag is the value the two calls share.
     */
    fun uniffi_glean_core_fn_func_glean_register_event_listener(`tag`: RustBuffer.ByValue,`callback`: Long,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * Like set_source_tags, this setter returns a Byte, while most other setters here return Unit.
     */
    fun uniffi_glean_core_fn_func_glean_set_debug_view_tag(`value`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    /**
     * The flag is passed as a Byte, the same as every boolean-like argument in this interface.
     */
    fun uniffi_glean_core_fn_func_glean_set_dirty_flag(`value`: Byte,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_func_glean_set_experiment_active(`experimentId`: RustBuffer.ByValue,`branch`: RustBuffer.ByValue,`extra`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_func_glean_set_experiment_inactive(`experimentId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_func_glean_set_experimentation_id(`experimentationId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_func_glean_set_log_pings(`value`: Byte,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_func_glean_set_source_tags(`tags`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    fun uniffi_glean_core_fn_func_glean_set_test_mode(`value`: Byte,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_func_glean_set_upload_enabled(`enabled`: Byte,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_func_glean_shutdown(
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * The plain submit returns Unit, while the _sync variant below returns a Byte. Only the sync
     * form gives the caller a result.
     */
    fun uniffi_glean_core_fn_func_glean_submit_ping_by_name(`pingName`: RustBuffer.ByValue,`reason`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_func_glean_submit_ping_by_name_sync(`pingName`: RustBuffer.ByValue,`reason`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    /**
     * Takes clearStores as a Byte and dataPath as a buffer, in that order.
     */
    fun uniffi_glean_core_fn_func_glean_test_destroy_glean(`clearStores`: Byte,`dataPath`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * Takes no input apart from the status and returns its result as a buffer.
     */
    fun uniffi_glean_core_fn_func_glean_test_get_attribution(
    uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_glean_core_fn_func_glean_test_get_distribution(
    uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_glean_core_fn_func_glean_test_get_experiment_data(`experimentId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_glean_core_fn_func_glean_test_get_experimentation_id(
    uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_glean_core_fn_func_glean_unregister_event_listener(`tag`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * Takes a single buffer, as update_distribution does.
     */
    fun uniffi_glean_core_fn_func_glean_update_attribution(`attribution`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_func_glean_update_distribution(`distribution`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * The two vtable init entries are the only non-future declarations without a status argument.
     * Each takes the vtable structure for one callback interface, matching the two interfaces
     * registered in the companion object.
     */
    fun uniffi_glean_core_fn_init_callback_vtable_gleaneventlistener(`vtable`: UniffiVTableCallbackInterfaceGleanEventListener,
    ): Unit
    fun uniffi_glean_core_fn_init_callback_vtable_ongleanevents(`vtable`: UniffiVTableCallbackInterfaceOnGleanEvents,
    ): Unit
    /**
     * From here on, every method entry takes its receiver ptr first and the status last, with any
     * method arguments between them.
     */
    fun uniffi_glean_core_fn_method_booleanmetric_set(`ptr`: Pointer,`value`: Byte,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * Every test_get_num_recorded_errors entry takes an errorType buffer and returns an Int count.
     */
    fun uniffi_glean_core_fn_method_booleanmetric_test_get_num_recorded_errors(`ptr`: Pointer,`errorType`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Int
    /**
     * Every test_get_value entry takes a pingName buffer and returns its result as a buffer.
     */
    fun uniffi_glean_core_fn_method_booleanmetric_test_get_value(`ptr`: Pointer,`pingName`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * The amount is an Int, so a single call is limited to 32-bit values. The denominator,
     * numerator and rate adders use the same type.
     */
    fun uniffi_glean_core_fn_method_countermetric_add(`ptr`: Pointer,`amount`: Int,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_method_countermetric_test_get_num_recorded_errors(`ptr`: Pointer,`errorType`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Int
    fun uniffi_glean_core_fn_method_countermetric_test_get_value(`ptr`: Pointer,`pingName`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * Takes the whole batch of samples as one buffer. The single-sample entry below takes one Long
     * instead.
     */
    fun uniffi_glean_core_fn_method_customdistributionmetric_accumulate_samples(`ptr`: Pointer,`samples`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_method_customdistributionmetric_accumulate_single_sample(`ptr`: Pointer,`sample`: Long,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_method_customdistributionmetric_test_get_num_recorded_errors(`ptr`: Pointer,`errorType`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Int
    fun uniffi_glean_core_fn_method_customdistributionmetric_test_get_value(`ptr`: Pointer,`pingName`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_glean_core_fn_method_datetimemetric_set(`ptr`: Pointer,`value`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_method_datetimemetric_test_get_num_recorded_errors(`ptr`: Pointer,`errorType`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Int
    fun uniffi_glean_core_fn_method_datetimemetric_test_get_value(`ptr`: Pointer,`pingName`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * The _as_string form also returns a buffer, with the same shape as test_get_value.
     */
    fun uniffi_glean_core_fn_method_datetimemetric_test_get_value_as_string(`ptr`: Pointer,`pingName`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_glean_core_fn_method_denominatormetric_add(`ptr`: Pointer,`amount`: Int,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_method_denominatormetric_test_get_num_recorded_errors(`ptr`: Pointer,`errorType`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Int
    fun uniffi_glean_core_fn_method_denominatormetric_test_get_value(`ptr`: Pointer,`pingName`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_glean_core_fn_method_eventmetric_record(`ptr`: Pointer,`extra`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_method_eventmetric_test_get_num_recorded_errors(`ptr`: Pointer,`errorType`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Int
    fun uniffi_glean_core_fn_method_eventmetric_test_get_value(`ptr`: Pointer,`pingName`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * Returns a Pointer instead of a value, so the result is another native object handle. The
     * labeled types declare no test_get_value here, only the error count.
     */
    fun uniffi_glean_core_fn_method_labeledboolean_get(`ptr`: Pointer,`label`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_method_labeledboolean_test_get_num_recorded_errors(`ptr`: Pointer,`errorType`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Int
    fun uniffi_glean_core_fn_method_labeledcounter_get(`ptr`: Pointer,`label`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_method_labeledcounter_test_get_num_recorded_errors(`ptr`: Pointer,`errorType`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Int
    fun uniffi_glean_core_fn_method_labeledquantity_get(`ptr`: Pointer,`label`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_method_labeledquantity_test_get_num_recorded_errors(`ptr`: Pointer,`errorType`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Int
    fun uniffi_glean_core_fn_method_labeledstring_get(`ptr`: Pointer,`label`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_glean_core_fn_method_labeledstring_test_get_num_recorded_errors(`ptr`: Pointer,`errorType`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Int
    /**
     * The memory distribution uses accumulate for one Long sample, while the custom distribution
     * names the same shape accumulate_single_sample.
     */
    fun uniffi_glean_core_fn_method_memorydistributionmetric_accumulate(`ptr`: Pointer,`sample`: Long,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_method_memorydistributionmetric_accumulate_samples(`ptr`: Pointer,`samples`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_method_memorydistributionmetric_test_get_num_recorded_errors(`ptr`: Pointer,`errorType`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Int
    fun uniffi_glean_core_fn_method_memorydistributionmetric_test_get_value(`ptr`: Pointer,`pingName`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_glean_core_fn_method_numeratormetric_add_to_numerator(`ptr`: Pointer,`amount`: Int,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_method_numeratormetric_test_get_num_recorded_errors(`ptr`: Pointer,`errorType`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Int
    fun uniffi_glean_core_fn_method_numeratormetric_test_get_value(`ptr`: Pointer,`pingName`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * Takes only the receiver pointer and the status.
     */
    fun uniffi_glean_core_fn_method_objectmetric_record_schema_error(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_method_objectmetric_set_string(`ptr`: Pointer,`value`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_method_objectmetric_test_get_num_recorded_errors(`ptr`: Pointer,`errorType`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Int
    fun uniffi_glean_core_fn_method_objectmetric_test_get_value(`ptr`: Pointer,`pingName`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * The enabled flag is passed as a Byte. submit, below, takes its reason as a buffer.
     */
    fun uniffi_glean_core_fn_method_pingtype_set_enabled(`ptr`: Pointer,`enabled`: Byte,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_method_pingtype_submit(`ptr`: Pointer,`reason`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * The value is a Long, wider than the Int that counter add takes.
     */
    fun uniffi_glean_core_fn_method_quantitymetric_set(`ptr`: Pointer,`value`: Long,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_method_quantitymetric_test_get_num_recorded_errors(`ptr`: Pointer,`errorType`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Int
    fun uniffi_glean_core_fn_method_quantitymetric_test_get_value(`ptr`: Pointer,`pingName`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * The two rate adders share one shape. Both take an Int amount and return Unit.
     */
    fun uniffi_glean_core_fn_method_ratemetric_add_to_denominator(`ptr`: Pointer,`amount`: Int,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_method_ratemetric_add_to_numerator(`ptr`: Pointer,`amount`: Int,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_method_ratemetric_test_get_num_recorded_errors(`ptr`: Pointer,`errorType`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Int
    fun uniffi_glean_core_fn_method_ratemetric_test_get_value(`ptr`: Pointer,`pingName`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * add and set both take a buffer, so telling them apart depends only on which symbol is
     * called.
     */
    fun uniffi_glean_core_fn_method_stringlistmetric_add(`ptr`: Pointer,`value`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_method_stringlistmetric_set(`ptr`: Pointer,`value`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_method_stringlistmetric_test_get_num_recorded_errors(`ptr`: Pointer,`errorType`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Int
    fun uniffi_glean_core_fn_method_stringlistmetric_test_get_value(`ptr`: Pointer,`pingName`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_glean_core_fn_method_stringmetric_set(`ptr`: Pointer,`value`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_method_stringmetric_test_get_num_recorded_errors(`ptr`: Pointer,`errorType`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Int
    fun uniffi_glean_core_fn_method_stringmetric_test_get_value(`ptr`: Pointer,`pingName`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_glean_core_fn_method_textmetric_set(`ptr`: Pointer,`value`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_method_textmetric_test_get_num_recorded_errors(`ptr`: Pointer,`errorType`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Int
    fun uniffi_glean_core_fn_method_textmetric_test_get_value(`ptr`: Pointer,`pingName`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * cancel, start and stop take only the receiver. set_raw_nanos takes the elapsed time as a
     * Long.
     */
    fun uniffi_glean_core_fn_method_timespanmetric_cancel(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_method_timespanmetric_set_raw_nanos(`ptr`: Pointer,`elapsedNanos`: Long,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_method_timespanmetric_start(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_method_timespanmetric_stop(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_method_timespanmetric_test_get_num_recorded_errors(`ptr`: Pointer,`errorType`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Int
    fun uniffi_glean_core_fn_method_timespanmetric_test_get_value(`ptr`: Pointer,`pingName`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_glean_core_fn_method_timingdistributionmetric_accumulate_samples(`ptr`: Pointer,`samples`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_method_timingdistributionmetric_accumulate_single_sample(`ptr`: Pointer,`sampleNanos`: Long,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_method_timingdistributionmetric_cancel(`ptr`: Pointer,`timerId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * Returns a buffer of the same type that stop_and_accumulate takes as id and cancel takes as
     * timerId. Callers keep this returned value and pass it back to one of those two entries.
     */
    fun uniffi_glean_core_fn_method_timingdistributionmetric_start(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_glean_core_fn_method_timingdistributionmetric_stop_and_accumulate(`ptr`: Pointer,`id`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_method_timingdistributionmetric_test_get_num_recorded_errors(`ptr`: Pointer,`errorType`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Int
    fun uniffi_glean_core_fn_method_timingdistributionmetric_test_get_value(`ptr`: Pointer,`pingName`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_glean_core_fn_method_urlmetric_set(`ptr`: Pointer,`value`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_method_urlmetric_test_get_num_recorded_errors(`ptr`: Pointer,`errorType`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Int
    fun uniffi_glean_core_fn_method_urlmetric_test_get_value(`ptr`: Pointer,`pingName`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * Returns a buffer, while the plain set below returns Unit. Only this entry hands the
     * generated value back to the caller.
     */
    fun uniffi_glean_core_fn_method_uuidmetric_generate_and_set(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_glean_core_fn_method_uuidmetric_set(`ptr`: Pointer,`value`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_glean_core_fn_method_uuidmetric_test_get_num_recorded_errors(`ptr`: Pointer,`errorType`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Int
    /**
     * Like every test_get_value entry, takes pingName as a buffer and returns a buffer.
     */
    fun uniffi_glean_core_fn_method_uuidmetric_test_get_value(`ptr`: Pointer,`pingName`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
}
