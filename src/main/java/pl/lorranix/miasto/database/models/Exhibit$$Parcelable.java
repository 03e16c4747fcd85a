/*
 * Converts an Exhibit to and from an Android Parcel one field at a time, reaching its private
 * fields by name through InjectionUtil. writeToParcel and CREATOR.createFromParcel each start a
 * fresh IdentityCollection and hand off to the static write and read methods. Every object in the
 * parcel begins with an identity int, so an instance already seen in the same parcel is written
 * only as that int and read back as the same object. Nullable boxed fields are written as a marker
 * int (-1 for null, 1 for present) followed by the value, and read must consume fields in exactly
 * the order write produced them.
 */
package pl.lorranix.miasto.database.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for {@link Exhibit}.
 */
public class Exhibit$$Parcelable
    implements Parcelable, ParcelWrapper<Exhibit>
{

    /**
     * The wrapped Exhibit, written by writeToParcel and returned unchanged by getParcel.
     */
    private Exhibit exhibit$$0;
    /**
     * Android locates this static CREATOR to rebuild wrappers from a Parcel.
     */
    public final static Parcelable.Creator<Exhibit$$Parcelable> CREATOR = new Creator<Exhibit$$Parcelable>() {


        @Override
        public Exhibit$$Parcelable[] newArray(int size) {
            return new Exhibit$$Parcelable[size] ;
        }

        @Override
        public Exhibit$$Parcelable createFromParcel(Parcel parcel) {
            // A new IdentityCollection for each read keeps identity numbers local to this one
            // parcel.
            return new Exhibit$$Parcelable(read(parcel, new IdentityCollection()));
        }

    }
    ;

    public Exhibit$$Parcelable(Exhibit exhibit$$2) {
        exhibit$$0 = exhibit$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        // A fresh identity map per top-level write makes numbering start over, matching the fresh
        // map createFromParcel uses.
        write(exhibit$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * Writes the identity first, then the fields in a fixed order that read mirrors exactly.
     * Adding, removing or reordering a field here requires the same change in read.
     */
    public static void write(Exhibit exhibit$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(exhibit$$1);
        // getKey returned a known identity, so the instance was already written in this parcel and
        // only its reference number is emitted.
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            parcel$$1 .writeInt(identityMap$$0 .put(exhibit$$1));
            parcel$$1 .writeString(InjectionUtil.getField(String.class, Exhibit.class, exhibit$$1, "youtube"));
            // Null-marker pattern used for every boxed field: a null visible writes the single int
            // -1, while visible = 3 writes 1 and then 3.
            if (InjectionUtil.getField(Integer.class, Exhibit.class, exhibit$$1, "visible") == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(1);
                parcel$$1 .writeInt(InjectionUtil.getField(Integer.class, Exhibit.class, exhibit$$1, "visible"));
            }
            if (InjectionUtil.getField(Long.class, Exhibit.class, exhibit$$1, "parentExhibitId") == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(1);
                parcel$$1 .writeLong(InjectionUtil.getField(Long.class, Exhibit.class, exhibit$$1, "parentExhibitId"));
            }
            parcel$$1 .writeString(InjectionUtil.getField(String.class, Exhibit.class, exhibit$$1, "description"));
            parcel$$1 .writeString(InjectionUtil.getField(String.class, Exhibit.class, exhibit$$1, "language"));
            if (InjectionUtil.getField(Long.class, Exhibit.class, exhibit$$1, "film") == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(1);
                parcel$$1 .writeLong(InjectionUtil.getField(Long.class, Exhibit.class, exhibit$$1, "film"));
            }
            if (InjectionUtil.getField(Integer.class, Exhibit.class, exhibit$$1, "number") == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(1);
                parcel$$1 .writeInt(InjectionUtil.getField(Integer.class, Exhibit.class, exhibit$$1, "number"));
            }
            parcel$$1 .writeString(InjectionUtil.getField(String.class, Exhibit.class, exhibit$$1, "beacon"));
            // is_deleted is a primitive int, so it has no null marker and takes exactly one int
            // slot.
            parcel$$1 .writeInt(InjectionUtil.getField(int.class, Exhibit.class, exhibit$$1, "is_deleted"));
            parcel$$1 .writeString(InjectionUtil.getField(String.class, Exhibit.class, exhibit$$1, "name"));
            parcel$$1 .writeString(InjectionUtil.getField(String.class, Exhibit.class, exhibit$$1, "location"));
            if (InjectionUtil.getField(Long.class, Exhibit.class, exhibit$$1, "ID") == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(1);
                parcel$$1 .writeLong(InjectionUtil.getField(Long.class, Exhibit.class, exhibit$$1, "ID"));
            }
            if (InjectionUtil.getField(Integer.class, Exhibit.class, exhibit$$1, "order") == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(1);
                parcel$$1 .writeInt(InjectionUtil.getField(Integer.class, Exhibit.class, exhibit$$1, "order"));
            }
        }
    }

    @Override
    public int describeContents() {
        // Reports no special contents such as file descriptors.
        return  0;
    }

    @Override
    public Exhibit getParcel() {
        return exhibit$$0;
    }

    /**
     * Reads the identity int; a known identity returns the cached instance, otherwise a new
     * Exhibit is built and filled in the same field order write used.
     */
    public static Exhibit read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        Exhibit exhibit$$4;
        int identity$$1 = parcel$$2 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            // A reserved identity found here makes the code throw ParcelerRuntimeException instead
            // of returning the cached entry.
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            exhibit$$4 = ((Exhibit) identityMap$$1 .get(identity$$1));
        } else {
            // The new instance is registered under a reserved slot before any field is read.
            int reservation$$0 = identityMap$$1 .reserve();
            Exhibit exhibit$$3 = new Exhibit();
            identityMap$$1 .put(reservation$$0, exhibit$$3);
            InjectionUtil.setField(Exhibit.class, exhibit$$3, "youtube", parcel$$2 .readString());
            int int$$3 = parcel$$2 .readInt();
            Integer integer$$0;
            // write emits -1 for null, so any negative marker means null and no value follows;
            // otherwise the next int is the value.
            if (int$$3 < 0) {
                integer$$0 = null;
            } else {
                integer$$0 = (parcel$$2 .readInt());
            }
            InjectionUtil.setField(Exhibit.class, exhibit$$3, "visible", integer$$0);
            int int$$4 = parcel$$2 .readInt();
            Long long$$0;
            if (int$$4 < 0) {
                long$$0 = null;
            } else {
                long$$0 = (parcel$$2 .readLong());
            }
            InjectionUtil.setField(Exhibit.class, exhibit$$3, "parentExhibitId", long$$0);
            InjectionUtil.setField(Exhibit.class, exhibit$$3, "description", parcel$$2 .readString());
            InjectionUtil.setField(Exhibit.class, exhibit$$3, "language", parcel$$2 .readString());
            int int$$5 = parcel$$2 .readInt();
            Long long$$1;
            if (int$$5 < 0) {
                long$$1 = null;
            } else {
                long$$1 = (parcel$$2 .readLong());
            }
            InjectionUtil.setField(Exhibit.class, exhibit$$3, "film", long$$1);
            int int$$6 = parcel$$2 .readInt();
            Integer integer$$1;
            if (int$$6 < 0) {
                integer$$1 = null;
            } else {
                integer$$1 = (parcel$$2 .readInt());
            }
            InjectionUtil.setField(Exhibit.class, exhibit$$3, "number", integer$$1);
            InjectionUtil.setField(Exhibit.class, exhibit$$3, "beacon", parcel$$2 .readString());
            // Read without a marker, matching the primitive int written for is_deleted.
            InjectionUtil.setField(Exhibit.class, exhibit$$3, "is_deleted", parcel$$2 .readInt());
            InjectionUtil.setField(Exhibit.class, exhibit$$3, "name", parcel$$2 .readString());
            InjectionUtil.setField(Exhibit.class, exhibit$$3, "location", parcel$$2 .readString());
            int int$$7 = parcel$$2 .readInt();
            Long long$$2;
            if (int$$7 < 0) {
                long$$2 = null;
            } else {
                long$$2 = (parcel$$2 .readLong());
            }
            InjectionUtil.setField(Exhibit.class, exhibit$$3, "ID", long$$2);
            int int$$8 = parcel$$2 .readInt();
            Integer integer$$2;
            if (int$$8 < 0) {
                integer$$2 = null;
            } else {
                integer$$2 = (parcel$$2 .readInt());
            }
            InjectionUtil.setField(Exhibit.class, exhibit$$3, "order", integer$$2);
            exhibit$$4 = exhibit$$3;
            // Stores the finished object under the identity taken from the parcel, so later
            // references to that number resolve to this instance.
            identityMap$$1 .put(identity$$1, exhibit$$4);
        }
        return exhibit$$4;
    }

}
