/*
 * Declares twelve extension descriptors, each binding a value of a given field type and Java class
 * to one message type from the messages package under a number, and registerAll adds all twelve to
 * an ExtensionRegistry. The descriptors are static finals built once at class load, so every call
 * to registerAll adds the same instances.
 */
package app.proto;

import messages.EnumMessage;
import messages.ExtensionSettings;
import messages.FieldMessage;
import messages.FieldSettings;
import messages.FileMessage;
import messages.GroupMessage;
import messages.MethodMessage;
import messages.RootMessage;
import messages.ServiceMessage;
import messages.TypeMessage;
import messages.ValueMessage;

import protocore.Extension;
import protocore.ExtensionRegistry;
import protocore.FieldType;
import protocore.MessageBase;

public abstract class ProtoExtensions {

    /**
     * Built with newExtensionWithDefault as an INT32 extension of RootMessage numbered 151,
     * passing 0 and null as its default arguments and Integer as its class.
     */
    public static final Extension rootIntExtension =
            MessageBase.newExtensionWithDefault(RootMessage.defaultInstance,
                    0,
                    null,
                    151,
                    FieldType.INT32,
                    Integer.class);

    /**
     * Like every other extendee here except FieldMessage, FileMessage gets a single
     * ExtensionSettings extension, numbered 150.
     */
    public static final Extension fileExtension =
            MessageBase.newExtension(FileMessage.defaultInstance,
                    ExtensionSettings.defaultInstance,
                    150,
                    FieldType.MESSAGE,
                    ExtensionSettings.class);

    public static final Extension typeExtension =
            MessageBase.newExtension(TypeMessage.defaultInstance,
                    ExtensionSettings.defaultInstance,
                    150,
                    FieldType.MESSAGE,
                    ExtensionSettings.class);

    public static final Extension groupExtension =
            MessageBase.newExtension(GroupMessage.defaultInstance,
                    ExtensionSettings.defaultInstance,
                    150,
                    FieldType.MESSAGE,
                    ExtensionSettings.class);

    /**
     * FieldMessage is the one extendee with several extensions, each under its own number: 150,
     * 152 and 153 carry ExtensionSettings, while 151 carries FieldSettings.
     */
    public static final Extension fieldExtension =
            MessageBase.newExtension(FieldMessage.defaultInstance,
                    ExtensionSettings.defaultInstance,
                    150,
                    FieldType.MESSAGE,
                    ExtensionSettings.class);

    public static final Extension fieldExtension152 =
            MessageBase.newExtension(FieldMessage.defaultInstance,
                    ExtensionSettings.defaultInstance,
                    152,
                    FieldType.MESSAGE,
                    ExtensionSettings.class);

    public static final Extension fieldExtension153 =
            MessageBase.newExtension(FieldMessage.defaultInstance,
                    ExtensionSettings.defaultInstance,
                    153,
                    FieldType.MESSAGE,
                    ExtensionSettings.class);

    /**
     * Unlike the ExtensionSettings extensions, this one goes through newExtensionWithDefault and
     * passes FieldSettings.defaultInstance in both of its default positions.
     */
    public static final Extension fieldSettingsExtension =
            MessageBase.newExtensionWithDefault(FieldMessage.defaultInstance,
                    FieldSettings.defaultInstance,
                    FieldSettings.defaultInstance,
                    151,
                    FieldType.MESSAGE,
                    FieldSettings.class);

    public static final Extension enumExtension =
            MessageBase.newExtension(EnumMessage.defaultInstance,
                    ExtensionSettings.defaultInstance,
                    150,
                    FieldType.MESSAGE,
                    ExtensionSettings.class);

    public static final Extension valueExtension =
            MessageBase.newExtension(ValueMessage.defaultInstance,
                    ExtensionSettings.defaultInstance,
                    150,
                    FieldType.MESSAGE,
                    ExtensionSettings.class);

    public static final Extension serviceExtension =
            MessageBase.newExtension(ServiceMessage.defaultInstance,
                    ExtensionSettings.defaultInstance,
                    150,
                    FieldType.MESSAGE,
                    ExtensionSettings.class);

    public static final Extension methodExtension =
            MessageBase.newExtension(MethodMessage.defaultInstance,
                    ExtensionSettings.defaultInstance,
                    150,
                    FieldType.MESSAGE,
                    ExtensionSettings.class);

    /**
     * Adds each declared descriptor with one call; an extension added to this class also needs its
     * own add call here, or the registry won't contain it.
     */
    public static void registerAll(ExtensionRegistry registry) {
        registry.add(rootIntExtension);
        registry.add(fileExtension);
        registry.add(typeExtension);
        registry.add(groupExtension);
        registry.add(fieldExtension);
        registry.add(fieldExtension152);
        registry.add(fieldExtension153);
        registry.add(fieldSettingsExtension);
        registry.add(enumExtension);
        registry.add(valueExtension);
        registry.add(serviceExtension);
        registry.add(methodExtension);
    }
}
