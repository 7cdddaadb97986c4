/*
 * Exercises the copy, definition-comparison and freezing rules of DefinitionalObject through two
 * small private subclasses: Part, holding one double, and Parts, a collection of Parts. Copies
 * made through one CopyContext are expected to reuse an object that has already been copied rather
 * than copy it again. Comparison goes through checkForSameDefinition, hashing through
 * computeCurrentDefinitionHashCode, and mutators call throwIfFrozen before changing anything.
 */
package agi.foundation.infrastructure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agi.foundation.ObjectFrozenException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

public class DefinitionalObjectTest
{
    @Test
    public void copyMapsSharedReferencesToOneCopy()
    {
        Part shared = new Part(1.0);
        Parts original = new Parts();
        original.add(shared);
        // The same Part instance fills both slots, so a correct copy must keep the two slots
        // pointing at one object.
        original.add(shared);
        Object outsider = new Object();

        CopyContext context = new CopyContext();
        // Copying shared first records its copy in the context. Copying the collection afterwards
        // with the same context is expected to resolve both elements to this copy instead of
        // making new ones.
        Part sharedCopy = (Part) shared.clone(context);
        Parts copy = (Parts) original.clone(context);

        assertNotSame(shared, sharedCopy);
        assertSame(sharedCopy, copy.get(0));
        assertSame(sharedCopy, copy.get(1));
        // An object never copied through the context comes back unchanged from updateReference.
        assertSame(outsider, context.updateReference(outsider));
    }

    @Test
    public void sameDefinitionAndHashFollowTheDefinition()
    {
        Parts a = new Parts();
        a.add(new Part(1.0));
        a.add(new Part(2.0));
        Parts b = new Parts();
        b.add(new Part(1.0));
        b.add(new Part(2.0));

        // Same element values in the same order give the same definition and an equal definition
        // hash.
        assertTrue(DefinitionalObject.areSameDefinition(a, b));
        assertEquals(a.getDefinitionHashCode(), b.getDefinitionHashCode());

        // A changed element value breaks equality. The value is then restored and an extra element
        // appended, so only the different length separates the two at the next check.
        b.get(1).setValue(3.0);
        assertFalse(DefinitionalObject.areSameDefinition(a, b));
        b.get(1).setValue(2.0);
        b.add(new Part(4.0));
        assertFalse(DefinitionalObject.areSameDefinition(a, b));
        assertFalse(DefinitionalObject.areSameDefinition(a, null));
    }

    @Test
    public void frozenObjectRefusesChanges()
    {
        final Part part = new Part(1.0);
        final Parts parts = new Parts();
        // After freezing, every mutator is expected to throw ObjectFrozenException and leave the
        // object unchanged.
        part.freeze();
        parts.freeze();

        assertThrows(ObjectFrozenException.class, new Executable()
        {
            @Override
            public void execute()
            {
                part.setValue(2.0);
            }
        });
        assertThrows(ObjectFrozenException.class, new Executable()
        {
            @Override
            public void execute()
            {
                // add is inherited from the collection base class, so this checks that the base
                // class refuses changes once frozen.
                parts.add(part);
            }
        });
    }

    private static final class Part extends DefinitionalObject
    {
        private double m_value;

        Part(double value)
        {
            m_value = value;
        }

        /**
         * Passes the context to the base copy constructor so that the copy is recorded before the
         * value is copied.
         */
        private Part(Part existing, CopyContext context)
        {
            super(existing, context);
            m_value = existing.m_value;
        }

        void setValue(double value)
        {
            // The check comes before the assignment, so a frozen Part keeps its old value when the
            // exception is thrown.
            throwIfFrozen();
            m_value = value;
        }

        @Override
        public Object clone(CopyContext context)
        {
            return new Part(this, context);
        }

        @Override
        protected boolean checkForSameDefinition(DefinitionalObject other)
        {
            // Uses the double overload of areSameDefinition on the single field, so two Parts
            // match only when their values match.
            return other instanceof Part && areSameDefinition(m_value, ((Part) other).m_value);
        }

        @Override
        protected int computeCurrentDefinitionHashCode()
        {
            // Folds the value into the base hash, so changing the value changes the hash; equality
            // and hash read the same field.
            return HashCode.combine(super.computeCurrentDefinitionHashCode(), getDefinitionHashCode(m_value));
        }
    }

    private static final class Parts extends DefinitionalObjectCollection<Part>
    {
        Parts()
        {
        }

        private Parts(Parts existing, CopyContext context)
        {
            // Element copying is left to the base class, which is given the same context.
            super(existing, context);
        }

        @Override
        public Object clone(CopyContext context)
        {
            return new Parts(this, context);
        }

        @Override
        protected boolean checkForSameDefinition(DefinitionalObjectCollection<Part> other)
        {
            // Only checks the type; the test expects the base collection to compare the elements
            // themselves, in order.
            return other instanceof Parts;
        }
    }
}
