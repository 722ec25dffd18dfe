/*
 * Registers an encoder for each of 200 classes with a given EncoderConfig, and offers an apply
 * that casts its argument to byte[]. The class keeps two shared instances: DEFAULT, built with
 * mode 1 when the class initializes, and instance, built with mode 0 on the first initInstance
 * call. registerEncoders never reads mode, so both register the identical table. Sixteen of the
 * classes are paired with UnsupportedEncoder singletons whose reject always throws. Reading each
 * of those INSTANCE fields for the first time also runs that encoder's one-time PropertyChains
 * registration.
 */
package app.textrecognition;

import encoderconfig.EncoderConfig;
import external.EncodedType175;
import extensions.EncodedType185;
import registration.EncoderRegistrar;

public final class EncoderRegistry implements EncoderRegistrar {
    /**
     * Built in the static initializer with mode 1, so it exists as soon as the class initializes,
     * independent of any initInstance call.
     */
    public static final EncoderRegistry DEFAULT;
    /**
     * Stays null until initInstance runs; once set, later initInstance calls leave the same object
     * in place.
     */
    public static EncoderRegistry instance;
    /**
     * Stored by the constructor and, within this class, read only by apply, whose switch sends
     * every value, including 0, 1 and 2, to the same byte[] cast.
     */
    public final int mode;

    static {
        EncoderRegistry encoderRegistry = new EncoderRegistry(1);
        DEFAULT = encoderRegistry;
    }

    /**
     * Keeps mode exactly as given with no range check, since apply treats all values alike.
     */
    public EncoderRegistry(int i) {
        this.mode = i;
    }

    /**
     * Lazily creates the mode 0 instance; being synchronized, two threads racing through the null
     * check cannot each build one, and a repeat call returns without replacing it.
     */
    public static synchronized void initInstance() {
        if (instance == null) {
            instance = new EncoderRegistry(0);
        }
    }

    /**
     * Feeds the config one class-to-encoder pair per line, 200 in all, each encoder taken from a
     * static INSTANCE field, so no encoder is constructed here. The first read of an INSTANCE
     * triggers that encoder class's static initialization, which for the UnsupportedEncoder
     * classes registers a PropertyChains chain as a side effect. DEFAULT and instance produce the
     * same table.
     */
    public void registerEncoders(EncoderConfig encoderConfig) {
        // Only EncodedType175 and EncodedType185 are imported and j0_2 is written fully qualified,
        // so every other simple name here resolves within this package; a key from another package
        // needs an import or a qualified name.
        encoderConfig.register(EncodedType1.class, Encoder1.INSTANCE);
        encoderConfig.register(EncodedType2.class, Encoder2.INSTANCE);
        encoderConfig.register(EncodedType3.class, Encoder3.INSTANCE);
        encoderConfig.register(ResultUnwrapper.class, Encoder4.INSTANCE);
        encoderConfig.register(EncodedType5.class, Encoder5.INSTANCE);
        encoderConfig.register(LazyColorFactory.class, Encoder6.INSTANCE);
        encoderConfig.register(EncodedType7.class, Encoder7.INSTANCE);
        encoderConfig.register(FrameCounter.class, Encoder8.INSTANCE);
        encoderConfig.register(EncodedType9.class, Encoder9.INSTANCE);
        encoderConfig.register(EncodedType10.class, Encoder10.INSTANCE);
        encoderConfig.register(EncodedType11.class, Encoder11.INSTANCE);
        encoderConfig.register(EncodedType12.class, Encoder12.INSTANCE);
        encoderConfig.register(EncodedType13.class, Encoder13.INSTANCE);
        encoderConfig.register(EncodedType14.class, Encoder14.INSTANCE);
        encoderConfig.register(EncodedType15.class, Encoder15.INSTANCE);
        encoderConfig.register(EncodedType16.class, Encoder16.INSTANCE);
        encoderConfig.register(EncodedType17.class, Encoder17.INSTANCE);
        encoderConfig.register(EncodedType18.class, Encoder18.INSTANCE);
        encoderConfig.register(EncodedType19.class, Encoder19.INSTANCE);
        encoderConfig.register(EncodedType20.class, Encoder20.INSTANCE);
        encoderConfig.register(EncodedType21.class, Encoder21.INSTANCE);
        encoderConfig.register(EncodedType22.class, Encoder22.INSTANCE);
        encoderConfig.register(EncodedType23.class, Encoder23.INSTANCE);
        encoderConfig.register(EncodedType24.class, Encoder24.INSTANCE);
        encoderConfig.register(EncodedType25.class, Encoder25.INSTANCE);
        encoderConfig.register(EncodedType26.class, Encoder26.INSTANCE);
        encoderConfig.register(EncodedType27.class, Encoder27.INSTANCE);
        encoderConfig.register(EncodedType28.class, Encoder28.INSTANCE);
        encoderConfig.register(EncodedType29.class, Encoder29.INSTANCE);
        encoderConfig.register(EncodedType30.class, Encoder30.INSTANCE);
        encoderConfig.register(EncodedType31.class, Encoder31.INSTANCE);
        encoderConfig.register(EncodedType32.class, Encoder32.INSTANCE);
        encoderConfig.register(EncodedType33.class, Encoder33.INSTANCE);
        encoderConfig.register(EncodedType34.class, Encoder34.INSTANCE);
        encoderConfig.register(EncodedType35.class, Encoder35.INSTANCE);
        encoderConfig.register(EncodedType36.class, Encoder36.INSTANCE);
        encoderConfig.register(EncodedType37.class, Encoder37.INSTANCE);
        encoderConfig.register(EncodedType38.class, Encoder38.INSTANCE);
        encoderConfig.register(EncodedType39.class, Encoder39.INSTANCE);
        encoderConfig.register(EncodedType40.class, Encoder40.INSTANCE);
        encoderConfig.register(EncodedType41.class, Encoder41.INSTANCE);
        encoderConfig.register(EncodedType42.class, Encoder42.INSTANCE);
        encoderConfig.register(EncodedType43.class, Encoder43.INSTANCE);
        encoderConfig.register(EncodedType44.class, Encoder44.INSTANCE);
        encoderConfig.register(EncodedType45.class, Encoder45.INSTANCE);
        encoderConfig.register(EncodedType46.class, Encoder46.INSTANCE);
        encoderConfig.register(ParcelableHelper.class, Encoder47.INSTANCE);
        encoderConfig.register(EncodedType48.class, Encoder48.INSTANCE);
        encoderConfig.register(EncodedType49.class, Encoder49.INSTANCE);
        encoderConfig.register(EncodedType50.class, Encoder50.INSTANCE);
        encoderConfig.register(EncodedType51.class, Encoder51.INSTANCE);
        encoderConfig.register(EncodedType52.class, Encoder52.INSTANCE);
        encoderConfig.register(EncodedType53.class, Encoder53.INSTANCE);
        encoderConfig.register(EncodedType54.class, Encoder54.INSTANCE);
        encoderConfig.register(EncodedType55.class, Encoder55.INSTANCE);
        encoderConfig.register(EncodedType56.class, Encoder56.INSTANCE);
        encoderConfig.register(EncodedType57.class, Encoder57.INSTANCE);
        encoderConfig.register(EncodedType58.class, Encoder58.INSTANCE);
        encoderConfig.register(CameraSelectorKeys.class, Encoder59.INSTANCE);
        encoderConfig.register(EncodedType60.class, Encoder60.INSTANCE);
        // ByteArrays, like FrameCounter above and Lists, IndexChecks, ErrorDetails and
        // ViewPagerUtils further down, is an abstract class of static helpers in this package, so
        // register receives only its Class object as the key.
        encoderConfig.register(ByteArrays.class, Encoder61.INSTANCE);
        encoderConfig.register(OrientationSource.class, Encoder62.INSTANCE);
        encoderConfig.register(MediaPeriodKey.class, Encoder63.INSTANCE);
        encoderConfig.register(EncodedType64.class, Encoder64.INSTANCE);
        encoderConfig.register(TrackGroup.class, Encoder65.INSTANCE);
        encoderConfig.register(FocusCallback.class, Encoder66.INSTANCE);
        encoderConfig.register(ActiveState.class, Encoder67.INSTANCE);
        // The key is named by its full path because its package is not imported;
        // UnsupportedEncoderFour has the deepest chain of the rejecting encoders, six bind levels,
        // built when this line first reads its INSTANCE.
        encoderConfig.register(androidx.datastore.preferences.protobuf.j0_2.class, UnsupportedEncoderFour.INSTANCE);
        encoderConfig.register(WindowEventDispatcher.class, Encoder69.INSTANCE);
        encoderConfig.register(EncodedType70.class, Encoder70.INSTANCE);
        encoderConfig.register(ConversationViewModel.class, Encoder71.INSTANCE);
        encoderConfig.register(EncodedType72.class, Encoder72.INSTANCE);
        encoderConfig.register(UseCaseConfig.class, Encoder73.INSTANCE);
        encoderConfig.register(EncodedType74.class, Encoder74.INSTANCE);
        encoderConfig.register(EncodedType75.class, Encoder75.INSTANCE);
        encoderConfig.register(UseCase.class, Encoder76.INSTANCE);
        encoderConfig.register(ErrorLogger.class, Encoder77.INSTANCE);
        encoderConfig.register(EncodedType78.class, Encoder78.INSTANCE);
        encoderConfig.register(EncodedType79.class, Encoder79.INSTANCE);
        encoderConfig.register(EncodedType80.class, Encoder80.INSTANCE);
        encoderConfig.register(EncodedType81.class, Encoder81.INSTANCE);
        encoderConfig.register(EncodedType82.class, Encoder82.INSTANCE);
        encoderConfig.register(EncodedType83.class, Encoder83.INSTANCE);
        encoderConfig.register(EncodedType84.class, Encoder84.INSTANCE);
        encoderConfig.register(EncodedType85.class, Encoder85.INSTANCE);
        encoderConfig.register(EncodedType86.class, Encoder86.INSTANCE);
        encoderConfig.register(EncodedType87.class, Encoder87.INSTANCE);
        encoderConfig.register(EncodedType88.class, Encoder88.INSTANCE);
        encoderConfig.register(EncodedType89.class, Encoder89.INSTANCE);
        encoderConfig.register(EncodedType90.class, Encoder90.INSTANCE);
        encoderConfig.register(EncodedType91.class, Encoder91.INSTANCE);
        encoderConfig.register(EncodedType92.class, Encoder92.INSTANCE);
        encoderConfig.register(EncodedType93.class, Encoder93.INSTANCE);
        encoderConfig.register(EncodedType94.class, Encoder94.INSTANCE);
        encoderConfig.register(EncodedType95.class, Encoder95.INSTANCE);
        encoderConfig.register(EncodedType96.class, Encoder96.INSTANCE);
        encoderConfig.register(EncodedType97.class, Encoder97.INSTANCE);
        encoderConfig.register(EncodedType98.class, Encoder98.INSTANCE);
        encoderConfig.register(EncodedType99.class, Encoder99.INSTANCE);
        // UnsupportedEncoderFive, like the rejecting encoders on the next three lines, throws from
        // reject via ErrorFactory.unsupported for any value; Five's chain has two bind levels,
        // while Nine, One and Thirteen bind a single Tag(1).
        encoderConfig.register(EncodedType100.class, UnsupportedEncoderFive.INSTANCE);
        encoderConfig.register(EncodedType101.class, UnsupportedEncoderNine.INSTANCE);
        encoderConfig.register(EncodedType102.class, UnsupportedEncoderOne.INSTANCE);
        encoderConfig.register(EncodedType103.class, UnsupportedEncoderThirteen.INSTANCE);
        encoderConfig.register(EncodedType104.class, Encoder104.INSTANCE);
        encoderConfig.register(EncodedType105.class, Encoder105.INSTANCE);
        encoderConfig.register(EncodedType106.class, Encoder106.INSTANCE);
        encoderConfig.register(EncodedType107.class, Encoder107.INSTANCE);
        encoderConfig.register(EncodedType108.class, Encoder108.INSTANCE);
        encoderConfig.register(EncodedType109.class, Encoder109.INSTANCE);
        // The encoder here comes from CameraXHolder rather than an Encoder-numbered class, so a
        // change to that class's INSTANCE field affects this pair.
        encoderConfig.register(EncodedType110.class, CameraXHolder.INSTANCE);
        encoderConfig.register(EncodedType111.class, Encoder111.INSTANCE);
        encoderConfig.register(EncodedType112.class, Encoder112.INSTANCE);
        encoderConfig.register(EncodedType113.class, Encoder113.INSTANCE);
        encoderConfig.register(EncodedType114.class, Encoder114.INSTANCE);
        encoderConfig.register(EncodedType115.class, Encoder115.INSTANCE);
        encoderConfig.register(EncodedType116.class, Encoder116.INSTANCE);
        encoderConfig.register(InstanceManager.class, Encoder117.INSTANCE);
        encoderConfig.register(CameraInfoInternal.class, Encoder118.INSTANCE);
        encoderConfig.register(EncodedType119.class, Encoder119.INSTANCE);
        encoderConfig.register(EncodedType120.class, Encoder120.INSTANCE);
        encoderConfig.register(EncodedType121.class, Encoder121.INSTANCE);
        encoderConfig.register(EncodedType122.class, Encoder122.INSTANCE);
        // SettingsStore and EncodedType124 go to UnsupportedEncoderEight and
        // UnsupportedEncoderTwelve, whose chains are three and four bind levels deep; values of
        // either type are rejected by a throw.
        encoderConfig.register(SettingsStore.class, UnsupportedEncoderEight.INSTANCE);
        encoderConfig.register(EncodedType124.class, UnsupportedEncoderTwelve.INSTANCE);
        encoderConfig.register(EncodedType125.class, Encoder125.INSTANCE);
        encoderConfig.register(EncodedType126.class, Encoder126.INSTANCE);
        encoderConfig.register(EncodedType127.class, Encoder127.INSTANCE);
        encoderConfig.register(EncodedType128.class, Encoder128.INSTANCE);
        encoderConfig.register(EncodedType129.class, Encoder129.INSTANCE);
        encoderConfig.register(EncodedType130.class, Encoder130.INSTANCE);
        encoderConfig.register(EncodedType131.class, Encoder131.INSTANCE);
        encoderConfig.register(EncodedType132.class, Encoder132.INSTANCE);
        encoderConfig.register(EncodedType133.class, Encoder133.INSTANCE);
        encoderConfig.register(SessionConfigBuilder.class, Encoder134.INSTANCE);
        encoderConfig.register(ConfigOptions.class, Encoder135.INSTANCE);
        encoderConfig.register(EncodedType136.class, Encoder136.INSTANCE);
        encoderConfig.register(EncodedType137.class, Encoder137.INSTANCE);
        encoderConfig.register(EncodedType138.class, Encoder138.INSTANCE);
        encoderConfig.register(EncodedType139.class, Encoder139.INSTANCE);
        encoderConfig.register(EncodedType140.class, Encoder140.INSTANCE);
        // UnsupportedEncoderSixteen, with three bind levels, and UnsupportedEncoderFourteen two
        // pairs below, with two, both reject; EncodedType142 between them keeps a numbered
        // encoder.
        encoderConfig.register(EncodedType141.class, UnsupportedEncoderSixteen.INSTANCE);
        encoderConfig.register(EncodedType142.class, Encoder142.INSTANCE);
        encoderConfig.register(EncodedType143.class, UnsupportedEncoderFourteen.INSTANCE);
        encoderConfig.register(EncodedType144.class, Encoder144.INSTANCE);
        encoderConfig.register(EncodedType145.class, Encoder145.INSTANCE);
        encoderConfig.register(CameraCharacteristicsKeys.class, Encoder146.INSTANCE);
        // ErrorDetails holds only the static describe helper, so this key, like the other helper
        // classes, is used purely as a Class object.
        encoderConfig.register(ErrorDetails.class, Encoder147.INSTANCE);
        // ReservedMarkerThree, EncodedType149 and EncodedType150 go to the rejecting encoders Two,
        // Six and Ten, with one, two and two bind levels respectively.
        encoderConfig.register(ReservedMarkerThree.class, UnsupportedEncoderTwo.INSTANCE);
        encoderConfig.register(EncodedType149.class, UnsupportedEncoderSix.INSTANCE);
        encoderConfig.register(EncodedType150.class, UnsupportedEncoderTen.INSTANCE);
        encoderConfig.register(ViewPagerUtils.class, Encoder151.INSTANCE);
        // ReservedMarkerZero is the one reserved marker paired with a numbered encoder; the other
        // five markers each go to a rejecting UnsupportedEncoder class.
        encoderConfig.register(ReservedMarkerZero.class, Encoder152.INSTANCE);
        encoderConfig.register(EncodedType153.class, Encoder153.INSTANCE);
        encoderConfig.register(EncodedType154.class, Encoder154.INSTANCE);
        encoderConfig.register(EncodedType155.class, Encoder155.INSTANCE);
        encoderConfig.register(ScopeFactory.class, Encoder156.INSTANCE);
        encoderConfig.register(EncodedType157.class, Encoder157.INSTANCE);
        encoderConfig.register(EncodedType158.class, Encoder158.INSTANCE);
        encoderConfig.register(EncodedType159.class, Encoder159.INSTANCE);
        encoderConfig.register(EncodedType160.class, Encoder160.INSTANCE);
        encoderConfig.register(EncodedType161.class, Encoder161.INSTANCE);
        encoderConfig.register(EncodedType162.class, Encoder162.INSTANCE);
        encoderConfig.register(EncodedType163.class, Encoder163.INSTANCE);
        encoderConfig.register(EncodedType164.class, Encoder164.INSTANCE);
        encoderConfig.register(EncodedType165.class, Encoder165.INSTANCE);
        // ReservedMarkerOne maps to UnsupportedEncoderThree, a single-level chain; its reject
        // ignores the second argument and throws on the value.
        encoderConfig.register(ReservedMarkerOne.class, UnsupportedEncoderThree.INSTANCE);
        encoderConfig.register(EncodedType167.class, Encoder167.INSTANCE);
        encoderConfig.register(EncodedType168.class, Encoder168.INSTANCE);
        encoderConfig.register(EncodedType169.class, Encoder169.INSTANCE);
        encoderConfig.register(EncodedType170.class, Encoder170.INSTANCE);
        encoderConfig.register(EncodedType171.class, Encoder171.INSTANCE);
        encoderConfig.register(EncodedType172.class, Encoder172.INSTANCE);
        encoderConfig.register(EncodedType173.class, Encoder173.INSTANCE);
        encoderConfig.register(EncodedType174.class, Encoder174.INSTANCE);
        encoderConfig.register(EncodedType175.class, Encoder175.INSTANCE);
        encoderConfig.register(Lists.class, Encoder176.INSTANCE);
        encoderConfig.register(EncodedType177.class, Encoder177.INSTANCE);
        encoderConfig.register(EncodedType178.class, Encoder178.INSTANCE);
        encoderConfig.register(EncodedType179.class, Encoder179.INSTANCE);
        encoderConfig.register(IndexChecks.class, Encoder180.INSTANCE);
        encoderConfig.register(EncodedType181.class, Encoder181.INSTANCE);
        encoderConfig.register(EncodedType182.class, Encoder182.INSTANCE);
        encoderConfig.register(EncodedType183.class, Encoder183.INSTANCE);
        encoderConfig.register(EncodedType184.class, Encoder184.INSTANCE);
        encoderConfig.register(EncodedType185.class, Encoder185.INSTANCE);
        encoderConfig.register(EncodedType186.class, Encoder186.INSTANCE);
        encoderConfig.register(EncodedType187.class, Encoder187.INSTANCE);
        encoderConfig.register(EncodedType188.class, Encoder188.INSTANCE);
        encoderConfig.register(EncodedType189.class, Encoder189.INSTANCE);
        encoderConfig.register(EncodedType190.class, Encoder190.INSTANCE);
        encoderConfig.register(EncodedType191.class, Encoder191.INSTANCE);
        // ReservedMarkerTwo here, and ReservedMarkerFive and ReservedMarkerFour just below, go to
        // UnsupportedEncoderSeven, Fifteen and Eleven, whose chains have two, three and five bind
        // levels.
        encoderConfig.register(ReservedMarkerTwo.class, UnsupportedEncoderSeven.INSTANCE);
        encoderConfig.register(EncodedType193.class, Encoder193.INSTANCE);
        encoderConfig.register(ReservedMarkerFive.class, UnsupportedEncoderFifteen.INSTANCE);
        encoderConfig.register(ReservedMarkerFour.class, UnsupportedEncoderEleven.INSTANCE);
        encoderConfig.register(EncodedType196.class, Encoder196.INSTANCE);
        encoderConfig.register(EncodedType197.class, Encoder197.INSTANCE);
        encoderConfig.register(EncodedType198.class, Encoder198.INSTANCE);
        encoderConfig.register(EncodedType199.class, Encoder199.INSTANCE);
        // Last of the 200 pairs; a new type needs one more register call here, and for a rejecting
        // encoder that INSTANCE read is what first runs its static chain registration.
        encoderConfig.register(EncodedType200.class, Encoder200.INSTANCE);
    }

    /**
     * Returns obj cast to byte[] whatever mode holds, because case 2 and default share the one
     * branch, so 0, 1 and 2 all cast. A null obj passes through as null; any other non-byte[]
     * argument throws ClassCastException.
     */
    @Override
    public Object apply(Object obj) {
        int i = this.mode;
        switch (i) {
            case 2:
            default:
                return (byte[]) obj;
        }
    }
}
