package agi.foundation.navigation.datareaders;

import agi.foundation.ComponentLibrary;
import agi.foundation.ObjectFrozenException;
import agi.foundation.compatibility.ArrayHelper;
import agi.foundation.compatibility.BaseCollection;
import agi.foundation.compatibility.DateTimeHelper;
import agi.foundation.compatibility.annotations.Internal;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeStandard;

import java.time.ZonedDateTime;
import java.util.Arrays;

import javax.annotation.Nonnull;

/**
 * A class that represents the Performance Assessment records found in Performance Assessment (PA)
 * files.
 */
public class PerformanceAssessmentRecord extends BaseCollection<PerformanceAssessmentField> {

    /**
     * Constructor.
     */
    public PerformanceAssessmentRecord() {
        ComponentLibrary.getNavigation().validateLicense();
    }

    /**
     * Initializes a new instance.
     *
     * @param validJulianDate The reference date and time.
     */
    @Internal
    @Deprecated
    public PerformanceAssessmentRecord(@Nonnull final JulianDate validJulianDate) {
        // This constructor skips the license check that the public constructor performs.
        m_validJulianDate = validJulianDate;
        m_valid = validJulianDate.toDateTime(TimeStandard.getGlobalPositioningSystemTime());
    }

    /**
     * Gets the file that this record is associated with.
     *
     * @return The file that this record is associated with.
     */
    public final PerformanceAssessmentFile getFile() {
        return m_file;
    }

    /**
     * Sets the file that this record is associated with.
     *
     * @param value The file that this record is associated with.
     */
    @Internal
    @Deprecated
    public final void setFile(final PerformanceAssessmentFile value) {
        checkForFrozen();
        m_file = value;
    }

    private PerformanceAssessmentFile m_file;

    /**
     * Gets the valid date for the record, in GPS time.
     *
     * @return The valid date for the record, in GPS time.
     */
    @Nonnull
    public final ZonedDateTime getValidDate() {
        return m_valid;
    }

    /**
     * Sets the valid date for the record, in GPS time.
     *
     * @param value The valid date for the record, in GPS time.
     */
    public final void setValidDate(@Nonnull final ZonedDateTime value) {
        checkForFrozen();
        m_valid = value;
        // The JulianDate copy is rebuilt on every set, so the two valid-date views stay in step.
        m_validJulianDate = new JulianDate(m_valid, TimeStandard.getGlobalPositioningSystemTime());
    }

    @Nonnull
    private ZonedDateTime m_valid = DateTimeHelper.create();

    /**
     * Gets the valid date for the record, in GPS time.
     *
     * @return The valid date for the record, in GPS time.
     */
    @Nonnull
    public final JulianDate getValidJulianDate() {
        return m_validJulianDate;
    }

    @Nonnull
    private JulianDate m_validJulianDate = new JulianDate();

    /**
     * Gets the field that corresponds to the specified PRN.
     *
     * @param prn The PRN number for which to retrieve data.
     * @return The field that corresponds to a PRN.  If a field does not include data for the
     *         specified PRN, an empty field is returned.
     */
    public final PerformanceAssessmentField getFieldByPrn(final int prn) {
        PerformanceAssessmentField selectedField = null;

        // An index below the array length is a direct lookup. A PRN from the array length up to 99
        // cannot belong to any stored field, because adding such a field always grows the array to
        // cover it. So only PRNs of 100 and above need the linear scan.
        if ((prn >= 0) && (prn < m_fieldsByPrn.length)) {
            selectedField = m_fieldsByPrn[prn];
        } else if (prn >= MAX_ARRAY_SIZE_FIELDS) {
            for (int i = 0; i < this.size(); i++) {
                if (this.get(i).getPseudoRandomNumber() == prn) {
                    selectedField = this.get(i);
                    break;
                }
            }
        }

        // The placeholder for a PRN with no data is a new object each call. It is not added to
        // this collection.
        if (selectedField == null) {
            selectedField = new PerformanceAssessmentField(
                prn,
                false,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0);
        }

        return selectedField;
    }

    /**
     * Removes all items from this collection.
     */
    @Override
    protected void clearItems() {
        checkForFrozen();
        // The PRN index is emptied before the base list so the two never disagree about which
        // fields exist.
        Arrays.fill(m_fieldsByPrn, null);
        super.clearItems();
    }

    /**
     * Inserts a new item at a specified index.
     *
     * @param index The index at which to insert the new item.
     * @param item The new item to insert.
     */
    @Override
    protected void insertItem(final int index, final PerformanceAssessmentField item) {
        checkForFrozen();
        addToFieldsByPrn(item);
        super.insertItem(index, item);
    }

    /**
     * Removes an item at a specified index from the collection.
     *
     * @param index The index of the item to remove.
     */
    @Override
    protected void removeItem(final int index) {
        checkForFrozen();
        PerformanceAssessmentField item = this.get(index);
        // The slot is cleared only if it still holds this exact instance. A later field with the
        // same PRN may have replaced it in the index.
        if ((item.getPseudoRandomNumber() < MAX_ARRAY_SIZE_FIELDS) && (m_fieldsByPrn[item.getPseudoRandomNumber()] == item)) {
            m_fieldsByPrn[item.getPseudoRandomNumber()] = null;
        }
        super.removeItem(index);
    }

    /**
     * Sets an item at a specified index.
     *
     * @param index The index of the item to retrieve or store.
     * @param item The new item.
     */
    @Override
    protected void setItem(final int index, final PerformanceAssessmentField item) {
        checkForFrozen();
        PerformanceAssessmentField oldItem = this.get(index);
        // The old item is unindexed before the new one is indexed. If both share a PRN, the new
        // item ends up in the slot.
        if ((oldItem.getPseudoRandomNumber() >= 0) && (oldItem.getPseudoRandomNumber() < MAX_ARRAY_SIZE_FIELDS)
                && (oldItem.getPseudoRandomNumber() < m_fieldsByPrn.length)
                && (m_fieldsByPrn[oldItem.getPseudoRandomNumber()] == oldItem)) {
            m_fieldsByPrn[oldItem.getPseudoRandomNumber()] = null;
        }
        addToFieldsByPrn(item);
        super.setItem(index, item);
    }

    private PerformanceAssessmentField[] m_fieldsByPrn = new PerformanceAssessmentField[INITIAL_ARRAY_SIZE_FIELDS];

    private static final int INITIAL_ARRAY_SIZE_FIELDS = 33;

    private static final int MAX_ARRAY_SIZE_FIELDS = 100;

    private static final int ARRAY_SIZE_INCREMENT_FIELDS = 5;

    private void addToFieldsByPrn(final PerformanceAssessmentField field) {
        if ((field.getPseudoRandomNumber() >= 0) && (field.getPseudoRandomNumber() < MAX_ARRAY_SIZE_FIELDS)) {

            if (field.getPseudoRandomNumber() >= m_fieldsByPrn.length) {
                // The array grows to at least the new PRN plus one, by at least five slots, and
                // never past 100. For example, with a length of 33, PRN 35 gives max(36, min(100,
                // 38)) = 38, while PRN 60 gives max(61, 38) = 61.
                int newSize = Math.max(field.getPseudoRandomNumber() + 1,
                    Math.min(MAX_ARRAY_SIZE_FIELDS, m_fieldsByPrn.length + ARRAY_SIZE_INCREMENT_FIELDS));
                // The array is wrapped in an outer array because ArrayHelper.resize hands back the
                // resized array through its first element.
                PerformanceAssessmentField[][] newArray = new PerformanceAssessmentField[][]{m_fieldsByPrn};
                ArrayHelper.resize(newArray, newSize);
                m_fieldsByPrn = newArray[0];
            }

            // When two fields share a PRN, the one added last is the one the index returns.
            m_fieldsByPrn[field.getPseudoRandomNumber()] = field;
        }
    }

    /**
     * Only the owning file's frozen state blocks changes. A record with no file can always be
     * modified.
     */
    private void checkForFrozen() {
        final PerformanceAssessmentFile currentFile = m_file;
        if ((currentFile != null) && currentFile.getIsFrozen()) {
            throw new ObjectFrozenException(currentFile);
        }
    }
}
